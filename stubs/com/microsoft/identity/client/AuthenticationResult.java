// Stand-in for MSAL 0.2's AuthenticationResult (see PublicClientApplication).
package com.microsoft.identity.client;

public class AuthenticationResult {

    private final String accessToken;

    AuthenticationResult(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
