/*
 * Lists news posts in a pull-to-refresh RecyclerView, with a gallery showing the first few posts.
 * The list and gallery start empty. Every onResume, and every pull, starts a download through
 * PostsCloudApp, and when its CloudEvent completes, the posts are read from AppRepository on a
 * background thread and passed through LiveData to both the adapter and the gallery.
 * downloadNewPostsEvent tracks the pending download, so that only one subscription is active and
 * onDestroy can cancel it.
 */
package com.galdetix.lagmobile.components.feeds.news;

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
import com.galdetix.lagmobile.model.API.news.NewsPost;
import com.galdetix.lagmobile.repository.AppRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnPostFragmentInteractionListener}
 * interface.
 */
public class NewsFeedsFragment extends Fragment {

    /**
     * Host activity from onAttach, null after onDetach; the adapter receives whatever value it has
     * when the view is created.
     */
    private OnPostFragmentInteractionListener mListener;
    private MyNewsFeedRecyclerViewAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CloudEvent downloadNewPostsEvent;
    private CloudEvent.Subscriber downloadNewPostsSubscriber;

    private Gallery gallery;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public NewsFeedsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_feeds, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeView);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Pulling down triggers downloadPosts.
        swipeRefreshLayout.setOnRefreshListener(this::downloadPosts);
        gallery = view.findViewById(R.id.gallery);

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.list);
        // A default vertical, non-reversed layout, so position 0 is at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // No cached posts are shown here; content appears only after the first download completes.
        ArrayList<NewsPost> posts = new ArrayList<>();
        adapter = new MyNewsFeedRecyclerViewAdapter(posts, mListener);
        // With an empty list the gallery is set to zero images.
        updateGallery(posts);
        downloadNewPostsSubscriber =  (successful, data) -> {
            // Skips the update when the view is already gone, since the observer's owner and the
            // refresh view belong to it.
            if (getView() != null) {
                // Bound to the view lifecycle, so the observer is removed when the view is
                // destroyed.
                getPostsFromRepo().observe(getViewLifecycleOwner(), items -> {
                    adapter.updateContents(items);
                    // Marks the download as finished so it is not unsubscribed later.
                    downloadNewPostsEvent = null;
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    updateGallery(items);
                });
            }
        };
        recyclerView.setAdapter(adapter);
        return view;
    }

    private MutableLiveData<List<NewsPost>> getPostsFromRepo() {
        MutableLiveData<List<NewsPost>> postsLiveData = new MutableLiveData<>();
        Runnable runnable = () -> {
            List<NewsPost> posts = AppRepository.getPosts(NewsPost.class);
            postsLiveData.postValue(posts);
        };
        new Thread(runnable).start();
        return postsLiveData;
    }

    /**
     * Fills at most five gallery slots from the start of the list; for example 3 posts give 3
     * slots (0 to 2), while 8 posts give 5 slots showing the first five posts.
     */
    private void updateGallery(List<NewsPost> items) {
        gallery.setNoImages(Math.min(items.size(), 5));
        for (int i = 0; i < items.size() && i < 5; i++) {
            gallery.setImageAt(i, items.get(i).getCoverImg());
            gallery.setImageTitleAt(i, items.get(i).getTitle());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh download starts each time the fragment resumes, and the view already exists by
        // then.
        downloadPosts();
    }


    private void downloadPosts() {
        // Any download still pending loses its subscriber, so only the latest one updates the
        // screen.
        if (downloadNewPostsEvent != null) {
            downloadNewPostsEvent.unSubscribe(downloadNewPostsSubscriber);
        }
        swipeRefreshLayout.setRefreshing(true);
        downloadNewPostsEvent = PostsCloudApp.downloadNewsPosts();
        downloadNewPostsEvent.subscribe(downloadNewPostsSubscriber);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is the only check on the host; a host without the interface throws as soon as
        // it attaches.
        if (context instanceof OnPostFragmentInteractionListener) {
            mListener = (OnPostFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps a pending download from calling back after the fragment is destroyed.
        if (downloadNewPostsEvent != null) {
            downloadNewPostsEvent.unSubscribe(downloadNewPostsSubscriber);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host once the fragment is detached from it.
        mListener = null;
    }
}
