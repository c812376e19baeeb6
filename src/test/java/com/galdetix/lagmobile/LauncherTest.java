/*
 * Starts the sign-in launcher against the StandInServer, checks that its two buttons show with
 * their labels, and checks that tapping the feeds button starts the feeds activity. The screenshot
 * step runs only when the system property is set: the window's decor view is then drawn into a
 * bitmap at the 360 by 640 dp, mdpi size the class configures. Native graphics mode makes that
 * drawing produce real pixels.
 */
package com.galdetix.lagmobile;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import com.galdetix.lagmobile.components.auth.AuthenticationActivity;
import com.galdetix.lagmobile.components.feeds.FeedsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launches the launcher activity. With -Dlagmobile.screenshot=FILE (the README's start command) it
 * also saves a picture of the first screen as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LauncherTest {

    /**
     * Starts the server and points the app's base URLs at it before the test, and waits for the
     * app's work and stops it afterwards.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void launcherOffersSignInAndOpensTheFeeds() throws IOException {
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();

        Button signIn = activity.findViewById(R.id.sign_in_btn);
        Button feeds = activity.findViewById(R.id.feeds_btn);
        assertEquals("Sign in", signIn.getText().toString());
        assertEquals("Feeds", feeds.getText().toString());
        assertTrue(signIn.isShown() && feeds.isShown());
        feeds.performClick();
        // The shadow only records the started intent; the feeds activity itself is never created
        // here.
        assertEquals(FeedsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        String screenshot = System.getProperty("lagmobile.screenshot");
        if (screenshot != null) {
            View decor = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, so the picture covers the whole
            // window.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new android.graphics.Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(screenshot)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
