/*
 * Robolectric tests of AppRepository's news post store, which is static and opened with init on
 * the application. The first test checks that posts saved after the app's own start are still read
 * after a second init, as a later start would do. The second builds a version-one database by hand
 * and checks that init discards its posts once, after which saved posts survive further inits as
 * usual.
 */
package com.galdetix.lagmobile.repository;

import com.couchbase.lite.Database;
import com.couchbase.lite.DatabaseConfiguration;
import com.couchbase.lite.MutableDocument;
import com.galdetix.lagmobile.model.API.news.NewsPost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppRepositoryTest {

    @Test
    public void postsSavedAfterAFreshInstallOutliveTheNextStart() {
        // the app's start made a new database
        AppRepository.savePosts(Collections.singletonList(post()), NewsPost.class);

        // A second init stands for the next start; the post saved before it must still be read
        // back.
        AppRepository.init(RuntimeEnvironment.getApplication());
        assertEquals(1, AppRepository.getPosts(NewsPost.class).size());
    }

    @Test
    public void versionOneDatabaseIsReplacedOnceOnUpgrade() throws Exception {
        // version 1 kept its posts with no version record
        DatabaseConfiguration config = new DatabaseConfiguration(RuntimeEnvironment.getApplication());
        // Deleting first means the database holds only what this test writes, whatever the
        // application's start created; the test relies on LAGMOBILE being the name AppRepository
        // opens.
        new Database("LAGMOBILE", config).delete();
        // One post is stored straight from its document properties, with nothing else beside it.
        new Database("LAGMOBILE", config).save(new MutableDocument(post().toDocumentProps()));

        AppRepository.init(RuntimeEnvironment.getApplication());
        // The old database is expected to be replaced, so its post is gone.
        assertTrue(AppRepository.getPosts(NewsPost.class).isEmpty());

        AppRepository.savePosts(Collections.singletonList(post()), NewsPost.class);
        // The replacement happens only once: a post saved afterwards outlives the next init.
        AppRepository.init(RuntimeEnvironment.getApplication());
        assertEquals(1, AppRepository.getPosts(NewsPost.class).size());
    }

    /**
     * A minimal post with an id, a title and an HTML body.
     */
    private static NewsPost post() {
        NewsPost post = new NewsPost();
        post.setId(7);
        post.setTitle("Convocation");
        post.setBody("<p>The 50th convocation holds in May.</p>");
        return post;
    }
}
