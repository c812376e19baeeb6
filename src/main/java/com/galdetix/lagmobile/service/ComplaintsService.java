/*
 * Retrofit interface for the complaints endpoints. Its relative paths resolve against whatever
 * base URL the building Retrofit instance was given, and each method returns a Call that has not
 * been started.
 */
package com.galdetix.lagmobile.service;

import com.galdetix.lagmobile.model.API.complaint.GetComplaintsResponse;
import com.galdetix.lagmobile.model.API.news.GetNewsPostAPIResponse;
import com.galdetix.lagmobile.model.Complaint;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ComplaintsService {

    @POST("create")
    Call<ResponseBody> lodgeComplaint(@Body Complaint complaints);

    /**
     * Retrofit substitutes the matric string into the path and URL-encodes it.
     */
    @GET("{matric}")
    Call<GetComplaintsResponse> getComplaints(@Path("matric")String matric);

    @POST("update/{uuid}")
    Call<GetNewsPostAPIResponse> updateComplaint(@Body Complaint complaint, @Path("uuid") String id);
}
