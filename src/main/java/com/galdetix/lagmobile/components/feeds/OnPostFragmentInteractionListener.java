/*
 * Callback through which feed screens report the post the user tapped.
 */
package com.galdetix.lagmobile.components.feeds;

import com.galdetix.lagmobile.model.API.Post;

public interface OnPostFragmentInteractionListener {
    void onPostSelected(Post post);
}
