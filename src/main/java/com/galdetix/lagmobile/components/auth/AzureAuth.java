/*
 * Signs a student in through three steps chained in callbacks. First it asks the auth API for the
 * client details. Then it uses the returned client id to build an MSAL PublicClientApplication and
 * acquire an access token for the User.Read scope. Finally it trades that token for a session
 * token, and a successful trade is stored in Application.tokenResponse for the cloud classes.
 * Every failure along the way reports false to the AuthCallback.
 */
package com.galdetix.lagmobile.components.auth;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.galdetix.lagmobile.components.Application;
import com.galdetix.lagmobile.config.AuthAPI;
import com.galdetix.lagmobile.model.API.auth.ClientDetailsResponse;
import com.galdetix.lagmobile.model.API.auth.ResponseWrapper;
import com.galdetix.lagmobile.model.API.auth.SessionTokenResponse;
import com.galdetix.lagmobile.service.LagOAuthService;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.AuthenticationResult;
import com.microsoft.identity.client.MsalException;
import com.microsoft.identity.client.PublicClientApplication;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Signs a student in with their university (Azure AD) account through MSAL, then trades
 * MSAL's access token for a session token of the records API.
 */
public class AzureAuth {

    private static final String LOG_TAG = AzureAuth.class.getName();
    /**
     * These are the MSAL scopes requested for the access token.
     */
    private static final String[] SCOPES = {"User.Read"};

    /**
     * Kept static so that handleInteractiveRequestRedirect can reach the client of the sign-in in
     * progress; each authUser call replaces it.
     */
    private static PublicClientApplication clientApplication;

    public static void authUser(Activity activity, AuthCallback callback) {
        // This same service is passed on to requestSessionToken, so both requests go to the base
        // URL from AuthAPI.
        LagOAuthService service = new Retrofit.Builder()
                .baseUrl(AuthAPI.constructBaseURL())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LagOAuthService.class);

        service.requestClientDetails(AuthAPI.API_KEY, AuthAPI.SERVICE_NAME, AuthAPI.CLIENT_VERSION)
                .enqueue(new Callback<ResponseWrapper<ClientDetailsResponse>>() {
                    @Override
                    public void onResponse(Call<ResponseWrapper<ClientDetailsResponse>> call,
                                           Response<ResponseWrapper<ClientDetailsResponse>> response) {
                        // A success code alone is not enough: both the wrapper and its data must
                        // be present before the client id is read.
                        if (!response.isSuccessful() || response.body() == null || response.body().getData() == null) {
                            Log.e(LOG_TAG, "Could not get the client details: " + response.code());
                            callback.onAuthenticated(false);
                            return;
                        }
                        String clientId = response.body().getData().getClientId();
                        // Rebuilt on every sign-in, using the client id taken from the server's
                        // answer.
                        clientApplication = new PublicClientApplication(activity.getApplicationContext(), clientId);
                        clientApplication.acquireToken(activity, SCOPES, new AuthenticationCallback() {
                            @Override
                            public void onSuccess(AuthenticationResult result) {
                                // Only the access token is carried forward; the rest of MSAL's
                                // result is not used here.
                                requestSessionToken(service, result.getAccessToken(), callback);
                            }

                            @Override
                            public void onError(MsalException exception) {
                                Log.e(LOG_TAG, "Sign-in failed: " + exception.getMessage());
                                callback.onAuthenticated(false);
                            }

                            @Override
                            public void onCancel() {
                                // A user closing the sign-in screen is reported as a failure too.
                                callback.onAuthenticated(false);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseWrapper<ClientDetailsResponse>> call, Throwable t) {
                        Log.e(LOG_TAG, "Could not get the client details: " + t.getMessage());
                        callback.onAuthenticated(false);
                    }
                });
    }

    private static void requestSessionToken(LagOAuthService service, String accessToken, AuthCallback callback) {
        // A fresh random UUID is sent with each request, so no two session requests carry the same
        // value.
        service.getSessionToken(AuthAPI.SERVICE_NAME, true, accessToken, AuthAPI.API_KEY, UUID.randomUUID().toString())
                .enqueue(new Callback<ResponseWrapper<SessionTokenResponse>>() {
                    @Override
                    public void onResponse(Call<ResponseWrapper<SessionTokenResponse>> call,
                                           Response<ResponseWrapper<SessionTokenResponse>> response) {
                        boolean success = response.isSuccessful() && response.body() != null
                                && response.body().getData() != null;
                        if (success) {
                            // The session is stored before the callback runs, so whatever the
                            // callback starts, such as the student portal, finds it already in
                            // place.
                            Application.tokenResponse = response.body().getData();
                        } else {
                            Log.e(LOG_TAG, "Could not get a session token: " + response.code());
                        }
                        callback.onAuthenticated(success);
                    }

                    @Override
                    public void onFailure(Call<ResponseWrapper<SessionTokenResponse>> call, Throwable t) {
                        Log.e(LOG_TAG, "Could not get a session token: " + t.getMessage());
                        callback.onAuthenticated(false);
                    }
                });
    }

    public static void handleInteractiveRequestRedirect(int requestCode, int resultCode, Intent data) {
        // Does nothing if no client has been built yet, for example when a result arrives before
        // the client details have come back.
        if (clientApplication != null) {
            clientApplication.handleInteractiveRequestRedirect(requestCode, resultCode, data);
        }
    }

    public interface AuthCallback {
        void onAuthenticated(boolean success);
    }
}
