package com.galdetix.lagmobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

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
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server for a test and points every base URL of the app at it.
 */
public class StandInServerRule extends ExternalResource {

    public static final String ADA = "ada.obi@live.unilag.edu.ng";

    /** Where the code of the app's own threads, and of those it hands work to, lives. */
    private static final String[] APP_WORK_PACKAGES = {"com.galdetix.lagmobile.", "android.arch.",
            "android.os.AsyncTask", "okhttp3.", "retrofit2.", "com.squareup.picasso."};
    /**
     * A thread handing a task to another can look idle for a moment, so one quiet check is not
     * enough.
     */
    private static final int QUIET_FRAMES = 3;
    /** Work handed on with a delay on a background looper is due within this; what is due later recurs. */
    private static final Duration HAND_OVER = Duration.ofMillis(500);

    private StandInServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 takes any free port; getUrl carries the port actually bound.
        server = StandInServer.start(0);
        // Each base URL ends in '/', which Retrofit requires of a base URL.
        System.setProperty(StudentAPI.BASE_URL_SETTING, server.getUrl() + "/api/v2/");
        System.setProperty(ComplaintsAPI.BASE_URL_SETTING, server.getUrl() + "/api/complaint/");
        System.setProperty(NewsAPI.BASE_URL_SETTING, server.getUrl() + "/");
        System.setProperty(ServerManager.SERVER_ADDRESS_SETTING, server.getUrl() + "/api/");
        System.setProperty(PublicClientApplication.ACCOUNT_SETTING, ADA);
        // The static session outlives each test, so a sign-in from an earlier test is cleared
        // here.
        Application.tokenResponse = null;
        // Picasso.get() takes its context from this provider, which Robolectric does not start on
        // its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Override
    protected void after() {
        // Stopping the server before the app's requests end would fail them and let their work run
        // into the next test.
        waitForTheApp();
        server.stop();
        // The base URL settings are left as they are; the next before() overwrites them, including
        // any a test changed.
        System.clearProperty(PublicClientApplication.ACCOUNT_SETTING);
    }

    public StandInServer getServer() {
        return server;
    }

    /** Runs the main looper, a frame at a time, until the condition holds, while the app's network threads work. */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Advances the main looper by one 16 ms frame, then sleeps in real time so network
            // threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Checked after idling, so a condition that already holds still costs one frame.
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /**
     * Runs the main looper until the work the app started is done: no thread runs code of the app or of
     * the libraries it works through, no background looper holds a message that is due soon, and the main
     * looper has run what was posted to it. This must hold for several frames in a row, so that a task handed from one
     * thread to the next is not taken for the end of the work.
     */
    private static void waitForTheApp() {
        int[] quietFrames = {0};
        // Any busy check resets the count to 0; the wait ends on the third quiet check in a row.
        waitFor(() -> (quietFrames[0] = isQuiet() ? quietFrames[0] + 1 : 0) == QUIET_FRAMES);
    }

    private static boolean isQuiet() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The main looper must be fully idle. A background looper only needs nothing due
            // within HAND_OVER.
            if (looper == Looper.getMainLooper() ? !shadowOf(looper).isIdle() : isDueSoon(looper)) return false;
        }
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (isAppWork(thread.getKey(), thread.getValue())) return false;
        }
        return true;
    }

    private static boolean isDueSoon(Looper looper) {
        long next = shadowOf(looper).getNextScheduledTaskTime().toMillis();
        // A zero time means nothing is queued. For example, a message due 300 ms from now counts
        // as due soon.
        return next != 0 && next < SystemClock.uptimeMillis() + HAND_OVER.toMillis();
    }

    private static boolean isAppWork(Thread thread, StackTraceElement[] stack) {
        Thread.State state = thread.getState();
        // Waiting or sleeping threads count as quiet even inside app code, such as idle pool
        // threads. The calling thread is skipped.
        if (thread == Thread.currentThread() || state == Thread.State.WAITING
                || state == Thread.State.TIMED_WAITING || state == Thread.State.TERMINATED) {
            return false;
        }
        for (StackTraceElement frame : stack) {
            for (String appPackage : APP_WORK_PACKAGES) {
                // App code anywhere on the stack counts, not just at the top.
                if (frame.getClassName().startsWith(appPackage)) return true;
            }
        }
        return false;
    }

    /** Signs the configured account in through the launcher and returns the intent it started. */
    public static Intent signIn() {
        // Builds a fresh launcher each call, so it can run before any activity in a test.
        ActivityController<AuthenticationActivity> controller = Robolectric.buildActivity(AuthenticationActivity.class).setup();
        Activity launcher = controller.get();
        launcher.findViewById(R.id.sign_in_btn).performClick();
        // peek leaves the intent queued; the get below removes it and returns it.
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return shadowOf(launcher).getNextStartedActivity();
    }
}
