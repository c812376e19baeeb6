/*
 * Lists event posts with pull-to-refresh and a gallery of up to five cover images. onCreateView
 * shows the posts already stored in AppRepository at once, then starts a download through
 * PostsCloudApp. When the download's CloudEvent calls the subscriber, the posts are read from the
 * repository again on a background thread. LiveData delivers them to refresh the list and gallery
 * and stop the refresh spinner. Starting a new download or destroying the fragment removes the
 * subscriber from the pending event. onAttach requires the host context to implement
 * OnPostFragmentInteractionListener.
 */
package com.galdetix.lagmobile.components.feeds.events;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.components.PostsCloudApp;
import com.galdetix.lagmobile.components.commons.CloudEvent;
import com.galdetix.lagmobile.components.custom.Gallery;
import com.galdetix.lagmobile.components.feeds.OnPostFragmentInteractionListener;
import com.galdetix.lagmobile.model.API.events.EventPost;
import com.galdetix.lagmobile.repository.AppRepository;

import java.util.List;

public class EventFeedsFragment extends Fragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set in onAttach, which runs before onCreateView, so the adapter is built with this listener.
     */
    private OnPostFragmentInteractionListener mListener;
    private CloudEvent downloadNewPostsEvent;
    private CloudEvent.Subscriber downloadNewPostsSubscriber;

    private List<EventPost> newItems;
    private MyEventFeedRecyclerViewAdapter adapter;
    private Gallery gallery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_events_feeds, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeView);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this::downloadPosts);

        gallery = view.findViewById(R.id.gallery);
        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        List<EventPost> items = AppRepository.getPosts(EventPost.class);
        adapter = new MyEventFeedRecyclerViewAdapter(items, mListener);
        updateGallery(items);

        // Ignores both parameters, reloading from the repository whether or not the download
        // succeeded. It checks getView first because getViewLifecycleOwner needs a live view.
        // Observing with that owner ties delivery to the view's lifecycle.
        downloadNewPostsSubscriber = (successful, data) -> {
            if (getView() != null) {
                getPostsFromRepo().observe(getViewLifecycleOwner(), list -> {
                    adapter.updateContents(list);
                    // Clearing the event records that no download is pending, so the next
                    // downloadPosts or onDestroy has nothing to unsubscribe.
                    downloadNewPostsEvent = null;

                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    updateGallery(list);
                });
            }
        };
        recyclerView.setAdapter(adapter);
        downloadPosts();
        return view;
    }

    /**
     * Reads the repository on a new thread, and postValue hands the list to the main thread where
     * observers run. Each call returns its own LiveData, which receives that one load.
     */
    private MutableLiveData<List<EventPost>> getPostsFromRepo() {
        final MutableLiveData<List<EventPost>> liveData = new MutableLiveData<>();
        Runnable getPosts = () -> liveData.postValue(AppRepository.getPosts(EventPost.class));
        new Thread(getPosts).start();
        return liveData;
    }

    /**
     * Caps the gallery at five entries. With 3 posts it fills slots 0 to 2. With 8 posts only
     * posts 0 to 4 are shown.
     */
    private void updateGallery(List<EventPost> list) {
        gallery.setNoImages(Math.min(list.size(), 5));
        for (int i = 0; i < list.size() && i < 5; i++) {
            gallery.setImageAt(i, list.get(i).getCoverImg());
            gallery.setImageTitleAt(i, list.get(i).getTitle());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unsubscribing first keeps an earlier download from triggering a second reload through the
     * same subscriber.
     */
    private void downloadPosts() {
        // Unsubscribe from any downloads in progress
        if (downloadNewPostsEvent != null) {
            downloadNewPostsEvent.unSubscribe(downloadNewPostsSubscriber);
        }

        swipeRefreshLayout.setRefreshing(true);

        // Download new posts
        downloadNewPostsEvent = PostsCloudApp.downloadEventsPosts();
        downloadNewPostsEvent.subscribe(downloadNewPostsSubscriber);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPostFragmentInteractionListener) {
            mListener = (OnPostFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unsubscribe from download
        if (downloadNewPostsEvent != null) {
            downloadNewPostsEvent.unSubscribe(downloadNewPostsSubscriber);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears only this field. The adapter keeps the listener it was constructed with.
        mListener = null;
    }

}
