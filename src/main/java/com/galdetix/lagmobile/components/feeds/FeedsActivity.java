/*
 * Hosts one feed fragment at a time in R.id.container, chosen from the bottom navigation. As the
 * listener for post selection, it swaps in the detail fragment that matches the post's class.
 * Details go on the back stack but feeds do not, so pressing back from a detail returns to the
 * feed beneath it.
 */
package com.galdetix.lagmobile.components.feeds;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.components.feeds.events.EventFeedDetailFragment;
import com.galdetix.lagmobile.components.feeds.events.EventFeedsFragment;
import com.galdetix.lagmobile.components.feeds.information.InformationFeedDetailFragment;
import com.galdetix.lagmobile.components.feeds.information.InformationFeedsFragment;
import com.galdetix.lagmobile.components.feeds.news.NewsFeedDetailFragment;
import com.galdetix.lagmobile.components.feeds.news.NewsFeedsFragment;
import com.galdetix.lagmobile.model.API.Information.InformationPost;
import com.galdetix.lagmobile.model.API.Post;
import com.galdetix.lagmobile.model.API.events.EventPost;

/**
 * Hosts the news, events and information feeds and the detail of a selected post; back returns
 * from a detail to its feed.
 */
public class FeedsActivity extends AppCompatActivity implements OnPostFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds);

        BottomNavigationView navigation = findViewById(R.id.feeds_navigation);
        navigation.setOnNavigationItemSelectedListener(item -> switchFeed(item.getItemId()));
        // On a fresh start the feed for the selected item is shown; after recreation the fragment
        // manager restores the earlier fragments, so no new feed is built.
        if (savedInstanceState == null) switchFeed(navigation.getSelectedItemId());
    }

    private boolean switchFeed(int itemId) {
        Fragment feed;
        switch (itemId) {
            case R.id.navigation_news:
                feed = new NewsFeedsFragment();
                break;
            case R.id.navigation_events:
                feed = new EventFeedsFragment();
                break;
            case R.id.navigation_information:
                feed = new InformationFeedsFragment();
                break;
            default:
                // Returning false tells the navigation view not to mark an unknown item as
                // selected.
                return false;
        }
        // Drops any open detail before the new feed replaces the container, so back never returns
        // to a detail that belongs to another feed.
        getSupportFragmentManager().popBackStack();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, feed).commit();
        return true;
    }

    @Override
    public void onPostSelected(Post post) {
        Fragment detail;
        if (post instanceof EventPost) {
            // Only the post's UID is handed to the detail fragment.
            detail = EventFeedDetailFragment.newInstance(post.getUID());
        } else if (post instanceof InformationPost) {
            detail = InformationFeedDetailFragment.newInstance(post.getUID());
        } else {
            // Any post that is neither an event nor an information post opens as news, including
            // any other Post subclass.
            detail = NewsFeedDetailFragment.newInstance(post.getUID());
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, detail)
                .addToBackStack(null)
                .commit();
    }
}
