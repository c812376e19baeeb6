/*
 * Launcher screen with two buttons. One opens the feeds directly; the other starts the AzureAuth
 * sign-in, then opens StudentPortal on success or shows an error toast otherwise.
 */
package com.galdetix.lagmobile.components.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.components.feeds.FeedsActivity;
import com.galdetix.lagmobile.components.student_portal.StudentPortal;
import com.galdetix.lagmobile.components.unilagpanic.Tools;

/**
 * The launcher: signs a student in to the student portal, or opens the feeds.
 */
public class AuthenticationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);

        findViewById(R.id.sign_in_btn).setOnClickListener(v -> signIn());
        findViewById(R.id.feeds_btn).setOnClickListener(v -> Tools.goToActivity(this, FeedsActivity.class));
    }

    private void signIn() {
        // AzureAuth reports false on each of its failure paths, so this single toast covers failed
        // lookups, MSAL errors and cancellation alike.
        AzureAuth.authUser(this, success -> {
            if (success) {
                Tools.goToActivity(this, StudentPortal.class);
            } else {
                Tools.showErrorToast(this, getString(R.string.sign_in_failed));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result of MSAL's interactive sign-in screen back to MSAL, which uses it to
        // finish the acquireToken started in signIn.
        AzureAuth.handleInteractiveRequestRedirect(requestCode, resultCode, data);
    }
}
