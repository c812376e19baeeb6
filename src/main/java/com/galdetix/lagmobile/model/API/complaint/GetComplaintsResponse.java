/*
 * Carries the list of complaints a complaints API reply holds; null until filled.
 */
package com.galdetix.lagmobile.model.API.complaint;

import java.util.List;

public class GetComplaintsResponse {

    private List<ComplaintResponse> complaints;

    public List<ComplaintResponse> getComplaints() {
        return complaints;
    }
}
