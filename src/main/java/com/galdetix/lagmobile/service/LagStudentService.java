/*
 * Retrofit interface for student records: all three methods POST to the same melon path, sending
 * the session token and API key as query parameters and the request itself as the body, so the
 * server tells them apart only by that body. Each returns the shared StudentAPIResponse wrapper.
 */
package com.galdetix.lagmobile.service;

import com.galdetix.lagmobile.model.API.student.request.PastCourseRegisteredRequest;
import com.galdetix.lagmobile.model.API.student.request.PastStudentResultRequest;
import com.galdetix.lagmobile.model.API.student.request.StudentProfileRequest;
import com.galdetix.lagmobile.model.API.student.response.StudentAPIResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LagStudentService {
    /**
     * The configured converter serializes the map as one object whose keys come from the map, each
     * key holding a request object.
     */
    @POST("melon")
    Call<StudentAPIResponse> getStudentProfile(@Query("session_token") String sessionToken,
                                               @Query("api_key") String apiKey,
                                               @Body Map<String, StudentProfileRequest> request);

    @POST("melon")
    Call<StudentAPIResponse> getStudentCourseRegistrations(@Query("session_token") String sessionToke,
                                                           @Query("api_key") String apiKey,
                                                           @Body Map<String, PastCourseRegisteredRequest> request);

    @POST("melon")
    Call<StudentAPIResponse> getStudentResult(@Query("session_token") String sessionToke,
                                              @Query("api_key") String apiKey,
                                              @Body Map<String, PastStudentResultRequest> request);


}
