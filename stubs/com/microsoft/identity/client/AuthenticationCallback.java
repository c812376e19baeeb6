// Stand-in for MSAL 0.2's AuthenticationCallback (see PublicClientApplication).
package com.microsoft.identity.client;

public interface AuthenticationCallback {
    void onSuccess(AuthenticationResult authenticationResult);

    void onError(MsalException exception);

    void onCancel();
}
