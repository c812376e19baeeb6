/*
 * Carries the single news post that a news API reply holds.
 */
package com.galdetix.lagmobile.model.API.news;

public class GetNewsPostAPIResponse {

    private NewsPost post;

    public NewsPost getPost() {
        return post;
    }
}
