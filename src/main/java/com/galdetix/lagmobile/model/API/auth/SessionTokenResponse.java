/*
 * Session data returned after sign-in. AzureAuth stores it in Application.tokenResponse, and the
 * cloud classes read the session token and the matric from it.
 */
package com.galdetix.lagmobile.model.API.auth;

/**
 * The records API's session for a signed-in student.
 */
public class SessionTokenResponse {

    private String sessionToken;
    private String matric;
    private String displayName;

    public String getSessionToken() {
        return sessionToken;
    }

    public String getMatric() {
        return matric;
    }

    public String getDisplayName() {
        return displayName;
    }
}
