/*
 * Answer to the information posts request; PostsCloudApp reads its list of posts.
 */
package com.galdetix.lagmobile.model.API.Information;

import java.util.List;

public class GetInformationPostsAPIResponse {

    private List<InformationPost> posts;

    public List<InformationPost> getPosts() {
        return posts;
    }
}
