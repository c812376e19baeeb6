/*
 * Retrofit interface for session setup: both methods POST to the same user/session path with no
 * body and differ only in the query parameters they send.
 */
package com.galdetix.lagmobile.service;

import com.galdetix.lagmobile.model.API.auth.ClientDetailsResponse;
import com.galdetix.lagmobile.model.API.auth.ResponseWrapper;
import com.galdetix.lagmobile.model.API.auth.SessionTokenResponse;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LagOAuthService {

    /**
     * The boolean is written as true or false in the query string, and Retrofit leaves out any
     * query parameter whose string argument is null.
     */
    @POST("user/session")
    Call<ResponseWrapper<SessionTokenResponse>> getSessionToken(@Query("service") String serviceName, @Query("oauth_token") boolean isOauthRequest,
                                                                @Query("access_token") String clientAccessToken, @Query("api_key") String apiKey,
                                                                @Query("state") String state);
    @POST("user/session")
    Call<ResponseWrapper<ClientDetailsResponse>> requestClientDetails(@Query("api_key") String apiKey, @Query("service") String serviceName, @Query("version") String version);
}
