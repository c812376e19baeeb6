/*
 * Carries the list of event posts that an events API reply holds.
 */
package com.galdetix.lagmobile.model.API.events;

import java.util.List;

public class GetEventsPostsAPIResponse {

    private List<EventPost> posts;

    public List<EventPost> getPosts() {
        return posts;
    }
}
