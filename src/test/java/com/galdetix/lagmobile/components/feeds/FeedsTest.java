/*
 * Drives the feeds activity against the StandInServer: each of the three tabs must list the
 * server's posts, and tapping the first row must open a detail view showing the same post. Further
 * tests check that a refresh does not duplicate posts and that a gallery can be shrunk while one
 * of its images is still loading. The 1000 dp height lets every post of a feed lay out as a list
 * child at once, which showFeed's exact child count depends on.
 */
package com.galdetix.lagmobile.components.feeds;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.StandInServerRule;
import com.galdetix.lagmobile.components.custom.Gallery;
import com.galdetix.lagmobile.model.API.news.NewsPost;
import com.galdetix.lagmobile.repository.AppRepository;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.galdetix.lagmobile.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FeedsTest {

    /**
     * Starts the server and points the app at it for each test; after the test it waits until the
     * app's work ends.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * A fresh controller for each test, since JUnit builds a new instance of the class per test;
     * showFeed sets it up.
     */
    private final ActivityController<FeedsActivity> controller = Robolectric.buildActivity(FeedsActivity.class);
    /**
     * Null until showFeed runs.
     */
    private FeedsActivity feeds;

    @Test
    public void newsFeedListsPostsAndOpensOne() {
        // The server serves three news posts; the first row holds the one checked below.
        View first = showFeed(R.id.navigation_news, 3);
        assertEquals("UNILAG Hosts International Conference on Renewable Energy", text(first, R.id.headlineTV));
        assertEquals("Centre for Information Technology", text(first, R.id.author));
        assertEquals("04 Mar 2019", text(first, R.id.date));

        first.performClick();
        // The detail view is open once an authorTv exists, since the list rows show the author in
        // a different view.
        waitFor(() -> feeds.findViewById(R.id.authorTv) != null);
        assertEquals("UNILAG Hosts International Conference on Renewable Energy", text(feeds, R.id.headlineTV));
        // The detail view puts "By " before the same author the list row shows.
        assertEquals("By Centre for Information Technology", text(feeds, R.id.authorTv));

        feeds.onBackPressed();
        // Back must close the detail and bring the list again.
        waitFor(() -> feeds.findViewById(R.id.authorTv) == null && list() != null);
    }

    @Test
    public void eventsFeedListsDateAndVenueAndOpensOne() {
        // The events feed has two posts; its rows show date and venue instead of author.
        View first = showFeed(R.id.navigation_events, 2);
        assertEquals("Career Fair 2019", text(first, R.id.headlineTV));
        assertEquals("12 Apr 2019", text(first, R.id.event_date));
        assertEquals("Main Auditorium", text(first, R.id.event_location));

        first.performClick();
        waitFor(() -> feeds.findViewById(R.id.event_venue) != null);
        assertEquals("Career Fair 2019", text(feeds, R.id.headlineTV));
        assertEquals("12 Apr 2019", text(feeds, R.id.event_date));
        // In the detail view the venue sits in event_venue, not in the list row's event_location.
        assertEquals("Main Auditorium", text(feeds, R.id.event_venue));
    }

    @Test
    public void informationFeedListsPostsAndOpensOne() {
        // Only checks that the detail opens on the post whose row was tapped, whatever its title.
        View first = showFeed(R.id.navigation_information, 2);
        String title = text(first, R.id.headlineTV);

        first.performClick();
        waitFor(() -> feeds.findViewById(R.id.authorTv) != null);
        assertEquals(title, text(feeds, R.id.headlineTV));
    }

    @Test
    public void refreshingKeepsOneCopyOfEachPost() {
        showFeed(R.id.navigation_news, 3);
        // Pausing and resuming is how this test sets off a refresh; it then waits for the refresh
        // indicator to stop.
        controller.pause().resume();
        waitFor(() -> !((android.support.v4.widget.SwipeRefreshLayout) feeds.findViewById(R.id.swipeView)).isRefreshing());

        // Three posts, not six, both in the repository and in the adapter, means the reloaded
        // posts replaced the first copies.
        assertEquals(3, AppRepository.getPosts(NewsPost.class).size());
        assertEquals(3, list().getAdapter().getItemCount());
    }

    @Test
    public void galleryTakesASmallerSetWhileItsImagesLoad() {
        // Points slot 2 at an image served late and then cuts the gallery to one image before that
        // image arrives.
        showFeed(R.id.navigation_news, 3);
        Gallery gallery = feeds.findViewById(R.id.gallery);
        String image = server.getServer().getUrl() + "/images/late.png";
        gallery.setImageAt(2, image);
        gallery.setNoImages(1);

        boolean[] loaded = {false};
        // Fetches the same URL and waits until Picasso has finished loading it, so the late image
        // completes while the gallery is smaller. The test asserts nothing and passes as long as
        // nothing throws.
        Picasso.get().load(image).fetch(new Callback.EmptyCallback() {
            @Override
            public void onSuccess() {
                loaded[0] = true;
            }
        });
        waitFor(() -> loaded[0]);

        // a gallery placed without an id
        new Gallery(feeds).setNoImages(2);
    }

    /**
     * Sets up the activity, selects the tab, and runs the looper until the list has exactly the
     * expected number of rows; returns the first row.
     */
    private View showFeed(int tab, int posts) {
        feeds = controller.setup().get();
        ((BottomNavigationView) feeds.findViewById(R.id.feeds_navigation)).setSelectedItemId(tab);
        // list() is null until the feed's list is shown, so it is checked before counting.
        waitFor(() -> list() != null && list().getChildCount() == posts);
        return list().getChildAt(0);
    }

    /**
     * Looks the list up again on each call, since switching tabs or opening a post can replace it.
     */
    private RecyclerView list() {
        return feeds.findViewById(R.id.list);
    }

    /**
     * Fails with an exception if the id is missing or is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(FeedsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
