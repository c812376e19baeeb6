/*
 * Downloads news, events and information posts from the news API on a background thread and hands
 * each list, with its concrete class, to AppRepository.savePosts. Success or failure is reported
 * through a CloudEvent fired on the main thread. The three public methods differ only in the call,
 * the extractor that pulls the list out of the answer, and the post class.
 */
package com.galdetix.lagmobile.components;

import android.arch.core.util.Function;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galdetix.lagmobile.components.commons.CloudEvent;
import com.galdetix.lagmobile.config.NewsAPI;
import com.galdetix.lagmobile.model.API.Information.GetInformationPostsAPIResponse;
import com.galdetix.lagmobile.model.API.Information.InformationPost;
import com.galdetix.lagmobile.model.API.Post;
import com.galdetix.lagmobile.model.API.events.EventPost;
import com.galdetix.lagmobile.model.API.events.GetEventsPostsAPIResponse;
import com.galdetix.lagmobile.model.API.news.GetNewsPostsAPIResponse;
import com.galdetix.lagmobile.model.API.news.NewsPost;
import com.galdetix.lagmobile.repository.AppRepository;
import com.galdetix.lagmobile.service.PostsService;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Downloads the posts of the news API into the local store. Each download returns a CloudEvent that
 * fires on the main thread once the posts are saved, or once the download failed.
 */
public class PostsCloudApp {

    private static final String LOG_TAG = PostsCloudApp.class.getName();

    public static CloudEvent downloadNewsPosts() {
        return download(getService().getNewsPosts(), GetNewsPostsAPIResponse::getPosts, NewsPost.class);
    }

    public static CloudEvent downloadEventsPosts() {
        return download(getService().getEventsPosts(), GetEventsPostsAPIResponse::getPosts, EventPost.class);
    }

    public static CloudEvent downloadInformationPosts() {
        return download(getService().getInformationPosts(), GetInformationPostsAPIResponse::getPosts,
                InformationPost.class);
    }

    private static PostsService getService() {
        return new Retrofit.Builder()
                .baseUrl(NewsAPI.constructBaseURL())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PostsService.class);
    }

    /**
     * The call runs synchronously with execute, which is why it happens on a new thread; the event
     * is returned at once and fires later.
     */
    private static <R> CloudEvent download(Call<R> call, Function<R, List<? extends Post>> posts,
                                           Class<? extends Post> postClass) {
        CloudEvent event = new CloudEvent();
        new Thread(() -> {
            boolean successful = false;
            try {
                Response<R> response = call.execute();
                // The extractor runs only on a non-null body; a null list counts as a failure, and
                // so does a non-success code.
                List<? extends Post> downloaded = response.body() != null ? posts.apply(response.body()) : null;
                if (response.isSuccessful() && downloaded != null) {
                    // Saving happens on the worker thread before the event fires, so a listener
                    // that is told true can already read the saved posts.
                    AppRepository.savePosts(downloaded, postClass);
                    successful = true;
                } else {
                    Log.e(LOG_TAG, "News API refused the request: " + response.code());
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "Could not download posts: " + e.getMessage());
            }
            // The value is copied into an effectively final local because the lambda below cannot
            // capture successful, which is reassigned.
            boolean fired = successful;
            // Posting through a Handler on the main looper moves the fire onto the UI thread, so
            // listeners may touch views.
            new Handler(Looper.getMainLooper()).post(() -> event.fire(fired));
        }).start();
        return event;
    }
}
