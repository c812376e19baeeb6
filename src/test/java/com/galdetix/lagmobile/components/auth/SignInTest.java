/*
 * Signs in through the launcher against the StandInServer, once with the account the rule
 * configures and once with an account the server does not know. The known account must leave a
 * token and a panic user carrying the server's matric and name and start the student portal. The
 * unknown one must show the failure toast, leave the token and the panic user's matric null, and
 * start nothing.
 */
package com.galdetix.lagmobile.components.auth;

import android.content.Intent;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.StandInServerRule;
import com.galdetix.lagmobile.components.Application;
import com.galdetix.lagmobile.components.student_portal.StudentPortal;
import com.microsoft.identity.client.PublicClientApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galdetix.lagmobile.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void knownAccountGetsASessionAndOpensThePortal() {
        // Clicks sign in on a fresh launcher and waits until it starts an activity.
        Intent started = StandInServerRule.signIn();

        assertEquals(StudentPortal.class.getName(), started.getComponent().getClassName());
        // The matric and name come from the server's record for the rule's account.
        assertEquals("150805001", Application.tokenResponse.getMatric());
        assertEquals("150805001", Application.getPanicUser().getMatric());
        assertEquals("Ada Obi", Application.getPanicUser().getName());
    }

    @Test
    public void unknownAccountFailsWithAMessageAndNoSession() {
        // Set before the activity is built so this sign-in uses the unknown account; the rule
        // clears the property after the test.
        System.setProperty(PublicClientApplication.ACCOUNT_SETTING, "nobody@live.unilag.edu.ng");
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();

        activity.findViewById(R.id.sign_in_btn).performClick();
        // The reply comes back from another thread, so the test runs the main looper until some
        // toast appears.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast());
        assertNull(Application.tokenResponse);
        assertNull(Application.getPanicUser().getMatric());
        // No next activity means sign-in left the user on the launcher.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
