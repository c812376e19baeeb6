/*
 * Retrofit interface for read-only feeds of information, news and event posts; each type has a
 * list call and a call that fetches a single post by id.
 */
package com.galdetix.lagmobile.service;

import com.galdetix.lagmobile.model.API.Information.GetInformationPostsAPIResponse;
import com.galdetix.lagmobile.model.API.events.GetEventsPostAPIResponse;
import com.galdetix.lagmobile.model.API.events.GetEventsPostsAPIResponse;
import com.galdetix.lagmobile.model.API.news.GetNewsPostAPIResponse;
import com.galdetix.lagmobile.model.API.news.GetNewsPostsAPIResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PostsService {

    /**
     * A leading slash makes Retrofit resolve these paths from the host root, dropping any path
     * segment set in the base URL.
     */
    @GET("/api/information")
    Call<GetInformationPostsAPIResponse> getInformationPosts();

    /**
     * Both information calls use the same list-shaped response type.
     */
    @GET("/api/information/{id}")
    Call<GetInformationPostsAPIResponse> getInformtionPost(@Path("id") String postId);

    @GET("/api/news")
    Call<GetNewsPostsAPIResponse> getNewsPosts();

    @GET("/api/news/{id}")
    Call<GetNewsPostAPIResponse> getNewsPost(@Path("id") String postId);

    @GET("/api/events")
    Call<GetEventsPostsAPIResponse> getEventsPosts();

    @GET("/api/events/{id}")
    Call<GetEventsPostAPIResponse> getEventsPost(@Path("id") String postId);
}
