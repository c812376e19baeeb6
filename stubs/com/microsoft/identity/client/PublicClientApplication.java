// Stand-in for MSAL 0.2's PublicClientApplication (com.microsoft.identity.client:msal), which signs in
// only through Microsoft's sign-in service in a browser, not to be had here. acquireToken answers at
// once with an access token for the account named by the setting "lagmobile.msal.account", and
// cancels when no account is set.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

public class PublicClientApplication {

    /** System property naming the account that signs in. */
    public static final String ACCOUNT_SETTING = "lagmobile.msal.account";

    private final String clientId;

    public PublicClientApplication(Context context, String clientId) {
        this.clientId = clientId;
    }

    public void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback) {
        String account = System.getProperty(ACCOUNT_SETTING);
        if (account == null || account.isEmpty()) {
            callback.onCancel();
            return;
        }
        // an unsigned JWT whose claims name the account, as Azure AD's access tokens do
        String claims = "{\"aud\":\"" + clientId + "\",\"upn\":\"" + account + "\"}";
        callback.onSuccess(new AuthenticationResult(encode("{\"alg\":\"none\"}") + "." + encode(claims) + "."));
    }

    public void handleInteractiveRequestRedirect(int requestCode, int resultCode, Intent data) {
        // no browser round trip happens here, so there is nothing to hand on
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
