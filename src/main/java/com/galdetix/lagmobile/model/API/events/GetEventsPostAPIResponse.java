/*
 * Carries the single event post that an events API reply holds.
 */
package com.galdetix.lagmobile.model.API.events;

public class GetEventsPostAPIResponse {

    private EventPost post;

    public EventPost getPost() {
        return post;
    }
}
