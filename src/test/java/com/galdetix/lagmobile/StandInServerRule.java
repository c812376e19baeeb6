package com.galdetix.lagmobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galdetix.lagmobile.components.Application;
import com.galdetix.lagmobile.components.auth.AuthenticationActivity;
import com.galdetix.lagmobile.components.unilagpanic.ServerManager;
import com.galdetix.lagmobile.config.ComplaintsAPI;
import com.galdetix.lagmobile.config.NewsAPI;
import com.galdetix.lagmobile.config.StudentAPI;
import com.microsoft.identity.client.PublicClientApplication;
import com.squareup.picasso.PicassoProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server for a test and points every base URL of the app at it.
 */
public class StandInServerRule extends ExternalResource {

    public static final String ADA = "ada.obi@live.unilag.edu.ng";

    private StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start(0);
        System.setProperty(StudentAPI.BASE_URL_SETTING, server.getUrl() + "/api/v2/");
        System.setProperty(ComplaintsAPI.BASE_URL_SETTING, server.getUrl() + "/api/complaint/");
        System.setProperty(NewsAPI.BASE_URL_SETTING, server.getUrl() + "/");
        System.setProperty(ServerManager.SERVER_ADDRESS_SETTING, server.getUrl() + "/api/");
        System.setProperty(PublicClientApplication.ACCOUNT_SETTING, ADA);
        Application.tokenResponse = null;
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(PublicClientApplication.ACCOUNT_SETTING);
    }

    public StandInServer getServer() {
        return server;
    }

    /** Runs the main looper, a frame at a time, until the condition holds, while the app's network threads work. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Signs the configured account in through the launcher and returns the intent it started. */
    public static Intent signIn() {
        ActivityController<AuthenticationActivity> controller = Robolectric.buildActivity(AuthenticationActivity.class).setup();
        Activity launcher = controller.get();
        launcher.findViewById(R.id.sign_in_btn).performClick();
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return shadowOf(launcher).getNextStartedActivity();
    }
}
