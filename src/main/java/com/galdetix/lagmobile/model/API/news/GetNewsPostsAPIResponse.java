/*
 * Carries the list of news posts that a news API reply holds.
 */
package com.galdetix.lagmobile.model.API.news;

import java.util.List;

public class GetNewsPostsAPIResponse {

    private List<NewsPost> posts;

    public List<NewsPost> getPosts() {
        return posts;
    }
}
