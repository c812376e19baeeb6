/*
 * Robolectric tests drive MainActivity's panic screen: raising and describing a panic, the toasts
 * that reject incomplete input, a denied location permission, an unreachable server, and the app
 * widget. JUnit applies the server rule around each test, and a @Before step grants both location
 * permissions. Tests that need them seed a GPS location with setLocation and sign in with
 * StandInServerRule.signIn before building the activity, because the activity acts on both as it
 * starts. Dialogs are read through ShadowDialog.getLatestDialog and messages through the latest
 * toast, so each check sees whatever was shown last. select and history are shared helpers for the
 * type spinner and the history list.
 */
package com.galdetix.lagmobile.components.unilagpanic;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.StandInServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.galdetix.lagmobile.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PanicTest {

    /**
     * The activity shows this both at start when no location is known and on each submit made
     * without one.
     */
    private static final String NO_LOCATION =
            "Could not get your Location at the moment. Please turn on location in settings";
    /**
     * Expected both after a failed network send and after a reply that lacks its response field.
     */
    private static final String NOT_SENT = "Your panic could not be sent. Please try again";

    /**
     * The sign-in, history and panic replies these tests wait on come through this rule, which
     * also supplies the static signIn and waitFor used below.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so only the test that denies the permissions meets the permission
     * request path.
     */
    @Before
    public void grantLocation() {
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void raisedAndDescribedPanicShowsInTheHistory() {
        // Seeded before the activity is built, so no missing-location toast is shown at start.
        setLocation();
        // not signed in yet: the panic screen signs in itself
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One panic is already in the history before this test raises its own.
        waitFor(() -> history(activity).getCount() == 1);

        activity.findViewById(R.id.fab_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // The add dialog is expected to carry the full name of the account signed in at start.
        assertEquals("Ada Obi", ((TextView) add.findViewById(R.id.user_full_name)).getText().toString());
        select(add, "Fire");
        add.findViewById(R.id.bt_submit).performClick();
        // Submitting goes to the server, so the test waits until the newest dialog is the
        // description dialog, recognised by its panic_description field.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.panic_description) != null);
        assertEquals("Your panic has been raised. Help is on the way", ShadowToast.getTextOfLatestToast());

        Dialog describe = ShadowDialog.getLatestDialog();
        assertEquals("Panic Type : Fire", ((TextView) describe.findViewById(R.id.user_panic_type)).getText().toString());
        ((EditText) describe.findViewById(R.id.panic_description)).setText("smoke from the chemistry lab");
        describe.findViewById(R.id.bt_submit).performClick();
        // Both must hold: the list reloaded with the new panic and the description dialog closed
        // after sending.
        waitFor(() -> history(activity).getCount() == 2 && !describe.isShowing());
        assertEquals("Your panic description has been received", ShadowToast.getTextOfLatestToast());

        // Child 0 is expected to be the panic just raised, so the list shows the newest first.
        View newest = history(activity).getChildAt(0);
        assertEquals("Fire", ((TextView) newest.findViewById(R.id.panic_type_tv)).getText().toString());
        history(activity).performItemClick(newest, 0, 0);
        Dialog details = ShadowDialog.getLatestDialog();
        // The text was typed starting with a lowercase letter; the details dialog is expected to
        // show it with the first letter capitalised.
        assertEquals("Smoke from the chemistry lab",
                ((TextView) details.findViewById(R.id.dialog_panic_description)).getText().toString());
        // A freshly raised panic has had no action recorded yet.
        assertEquals("Not attended to",
                ((TextView) details.findViewById(R.id.dialog_panic_action_taken)).getText().toString());
    }

    /**
     * Walks the checks in the order submit applies them: location, then type, then the Others
     * text, then the description.
     */
    @Test
    public void panicIsNotSentWithoutLocationTypeOrText() {
        StandInServerRule.signIn();
        // The controller is kept so the activity can be paused and resumed once a location is
        // seeded.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // This test seeds no location, so the missing-location toast already appears as the
        // activity starts.
        assertEquals(NO_LOCATION, ShadowToast.getTextOfLatestToast());

        activity.showAddPanicDialog();
        Dialog add = ShadowDialog.getLatestDialog();
        // The count proves the click showed one new toast, not just that the last text matches the
        // one from start.
        int toasts = ShadowToast.shownToastCount();
        add.findViewById(R.id.bt_submit).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(NO_LOCATION, ShadowToast.getTextOfLatestToast());

        setLocation();
        // After seeding, a pause and resume lets the same open dialog pass the location check on
        // its next submit.
        controller.pause().resume();
        add.findViewById(R.id.bt_submit).performClick();
        assertEquals("You need to select a Panic Type", ShadowToast.getTextOfLatestToast());

        select(add, "Others");
        // Choosing Others reveals the extra field that holds the custom type.
        assertEquals(View.VISIBLE, add.findViewById(R.id.layoutPanicOthers).getVisibility());
        add.findViewById(R.id.bt_submit).performClick();
        assertEquals("The Other Panic field cannot be empty", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.panicTypeOthers)).setText("Flood");
        // With a custom type filled in the panic is raised and the description dialog follows.
        add.findViewById(R.id.bt_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.panic_description) != null);
        // Submitting the description dialog with its field left empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit).performClick();
        assertEquals("Panic Description cannot be empty", ShadowToast.getTextOfLatestToast());

        // a new dialog after a raised panic starts with no type chosen
        activity.showAddPanicDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit).performClick();
        assertEquals("You need to select a Panic Type", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedLocationPermissionIsExplainedAndClosesThePanicScreen() {
        // Overrides the grant made in @Before for this test.
        shadowOf(application).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        StandInServerRule.signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Fine location is the first permission the activity asks for.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The denial is delivered by hand through the activity's own callback, with request code
        // 1.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        controller.pause().resume();
        // After the resume an explanation dialog is shown as a fragment tagged "dialog".
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).dismiss();
        // Dismissing the explanation is expected to finish the activity and leave the permission
        // toast.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.permission_required_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerSaysOfflineAndThatThePanicWasNotSent() {
        setLocation();
        StandInServerRule.signIn();
        // Set before the activity is built so the server address it uses is one that cannot be
        // reached.
        System.setProperty(ServerManager.SERVER_ADDRESS_SETTING, "http://127.0.0.1:1/api/");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The first call at start fails, which the activity reports as being offline.
        waitFor(() -> "It seems you're currently offline".equals(ShadowToast.getTextOfLatestToast()));

        activity.showAddPanicDialog();
        select(ShadowDialog.getLatestDialog(), "Fire");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit).performClick();
        waitFor(() -> NOT_SENT.equals(ShadowToast.getTextOfLatestToast()));

        // a reply to a raised panic (request 10001) without its response field
        int toasts = ShadowToast.shownToastCount();
        // Called directly to feed a malformed reply; the toast count shows it gives exactly one
        // more NOT_SENT toast.
        activity.requestFinished("{\"status\":\"200\"}", 10001);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(NOT_SENT, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void widgetButtonOpensTheAddPanicDialog() {
        StandInServerRule.signIn();
        AppWidgetManager manager = AppWidgetManager.getInstance(application);
        // Inflates the widget layout for PanicWidget; clicking its button is recorded by
        // Robolectric as the next started activity.
        int widgetId = shadowOf(manager).createWidget(PanicWidget.class, R.layout.widget_panic);
        shadowOf(manager).getViewFor(widgetId).findViewById(R.id.widget_panic_btn).performClick();
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertNotNull(intent);

        // The widget's intent makes the activity open the add dialog at start, checked by the
        // presence of its type spinner.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.panicType));
    }

    private void setLocation() {
        // A fixed GPS fix set as the last known location, which the activity reads when it needs a
        // position.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(6.5158);
        location.setLongitude(3.3896);
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Finds the item by equals and selects it; with several matches the last wins, and with none
     * nothing is selected and the wait cannot succeed.
     */
    private static void select(Dialog dialog, String panicType) {
        Spinner spinner = dialog.findViewById(R.id.panicType);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(panicType)) spinner.setSelection(i);
        }
        // The test waits until the spinner reports the chosen item before going on.
        waitFor(() -> spinner.getSelectedItem().equals(panicType));
    }

    private static ListView history(MainActivity activity) {
        return activity.findViewById(R.id.panicHistoryListView);
    }
}
