package com.galdetix.lagmobile.model.API.auth;

/**
 * What the app needs to sign a student in with Microsoft.
 */
public class ClientDetailsResponse {

    /**
     * Gson fills it by field name, so the name must match the JSON key.
     */
    private String clientId;

    public String getClientId() {
        return clientId;
    }
}
