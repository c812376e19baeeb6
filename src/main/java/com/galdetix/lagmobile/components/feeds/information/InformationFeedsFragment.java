/*
 * Lists information posts in a pull-to-refresh RecyclerView. The list first shows what
 * AppRepository already holds. A download is then started through PostsCloudApp, and when its
 * CloudEvent reports back, the posts are read again from the repository on a background thread and
 * delivered through LiveData to the adapter. downloadNewPostsEvent holds the pending download, and
 * downloadPosts, the subscriber and onDestroy coordinate through it, so that only one subscription
 * is active at a time.
 */
package com.galdetix.lagmobile.components.feeds.information;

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
import com.galdetix.lagmobile.model.API.Information.InformationPost;
import com.galdetix.lagmobile.repository.AppRepository;

import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnPostFragmentInteractionListener}
 * interface.
 */
public class InformationFeedsFragment extends Fragment {

    /**
     * Host activity, set in onAttach and cleared in onDetach; it is handed to the adapter when the
     * view is created.
     */
    private OnPostFragmentInteractionListener mListener;
    private MyInformationFeedRecyclerViewAdapter adapter;
    private List<InformationPost> newItems;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CloudEvent downloadNewPostsEvent;
    private CloudEvent.Subscriber downloadNewPostsSubscriber;

    private Gallery gallery;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public InformationFeedsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information_feeds, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeView);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A pull gesture starts a new download through downloadPosts.
        swipeRefreshLayout.setOnRefreshListener(this::downloadPosts);

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.list);
        // reverseLayout is true, so adapter position 0 sits at the bottom and the last item in the
        // list at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        // Cached posts are read on the calling thread so the list is not empty while the download
        // runs.
        List<InformationPost> posts = AppRepository.getPosts(InformationPost.class);
        adapter = new MyInformationFeedRecyclerViewAdapter(posts, mListener);

        // The successful and data arguments are ignored; any completion leads to a fresh read of
        // the repository.
        downloadNewPostsSubscriber =  (successful, data) -> {
            // Skips the update once the fragment has no view, since the view lifecycle owner and
            // swipeRefreshLayout are tied to it.
            if (getView() != null) {
                // Observing with the view lifecycle owner removes the observer when the view is
                // destroyed.
                getPostsFromRepo().observe(getViewLifecycleOwner(), items -> {
                    adapter.updateContents(items);
                    // Clearing the event means later calls to downloadPosts or onDestroy do not
                    // unsubscribe from a download that has already finished.
                    downloadNewPostsEvent = null;
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // A download starts each time the view is created.
        downloadPosts();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void downloadPosts() {
        // Drops the subscriber from a download still in flight, so only the newest download
        // updates the list.
        if (downloadNewPostsEvent != null) {
            downloadNewPostsEvent.unSubscribe(downloadNewPostsSubscriber);
        }
        swipeRefreshLayout.setRefreshing(true);
        downloadNewPostsEvent = PostsCloudApp.downloadInformationPosts();
        downloadNewPostsEvent.subscribe(downloadNewPostsSubscriber);
    }

    /**
     * Each call starts a new thread and returns a new LiveData; postValue hands the list to
     * observers on the main thread.
     */
    private MutableLiveData<List<InformationPost>> getPostsFromRepo() {
        MutableLiveData<List<InformationPost>> postsLiveData = new MutableLiveData<>();
        Runnable runnable = () -> {
            List<InformationPost> posts = AppRepository.getPosts(InformationPost.class);
            postsLiveData.postValue(posts);
        };
        new Thread(runnable).start();
        return postsLiveData;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is the only check on the host, so a host without the interface fails as soon as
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
        // Stops a pending download from calling back into a destroyed fragment.
        if (downloadNewPostsEvent != null) {
            downloadNewPostsEvent.unSubscribe(downloadNewPostsSubscriber);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
