/*
 * Signs in, opens the complaints tab of the student portal and waits for the two complaints the
 * server holds. One test opens an answered and a pending complaint and checks their status colours
 * and responses. Another walks through the form: proceed, pick a category, describe the problem,
 * choose a date, submit, and hand the result back so the portal shows a snackbar. It then checks
 * that the snackbar really draws on screen and that the new complaint is listed. A third points
 * the complaints API at an address nothing listens on and expects an error toast with the form
 * left open.
 */
package com.galdetix.lagmobile.components.student_portal.complaint;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.StandInServerRule;
import com.galdetix.lagmobile.components.student_portal.StudentPortal;
import com.galdetix.lagmobile.components.student_portal.StudentPortalTest;
import com.galdetix.lagmobile.config.ComplaintsAPI;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.galdetix.lagmobile.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ComplaintsTest {

    /**
     * Starts the server and points the app at it for each test; after the test it waits for the
     * app's work to end and stops the server.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private ActivityController<StudentPortal> controller;
    private StudentPortal portal;

    @Before
    public void openTheComplaintsTab() {
        controller = Robolectric.buildActivity(StudentPortal.class, StandInServerRule.signIn()).setup();
        portal = controller.get();
        ((BottomNavigationView) portal.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_complain);
        // The server starts with two complaints for this account: "Hostel" and "Academic".
        waitFor(() -> list() != null && list().getChildCount() == 2);
    }

    @Test
    public void listOpensPendingAndAnsweredComplaints() {
        ComplaintDetailActivity answered = openDetail("Hostel");
        assertEquals("Completed", text(answered, R.id.status_label));
        // The answered complaint shows "Completed" in blue.
        assertEquals(Color.BLUE, ((TextView) answered.findViewById(R.id.status_label)).getCurrentTextColor());
        assertEquals("Student Affairs", text(answered, R.id.response_author));
        assertEquals("The pumping machine has been repaired and water supply is restored.", text(answered, R.id.response));
        assertEquals("05/02/2019", text(answered, R.id.response_date));

        ComplaintDetailActivity pending = openDetail("Academic");
        assertEquals("My CSC 205 script was not marked although I sat the examination.", text(pending, R.id.complaint_desc));
        assertEquals("Pending", text(pending, R.id.status_label));
        // The pending one shows "Pending" in orange, #FFA500, with "System" as the author of its
        // response line.
        assertEquals(Color.parseColor("#FFA500"), ((TextView) pending.findViewById(R.id.status_label)).getCurrentTextColor());
        assertEquals("System", text(pending, R.id.response_author));
        assertEquals("14/03/2019", text(pending, R.id.response_date));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lodgedComplaintIsAnnouncedAndListed() {
        // The add button starts the form activity, which is built below from the recorded intent.
        portal.findViewById(R.id.fab_add).performClick();
        Intent formIntent = shadowOf(portal).getNextStartedActivity();
        ComplaintFormActivity form = Robolectric.buildActivity(ComplaintFormActivity.class, formIntent).setup().get();
        // The form's first step greets the signed-in student by name.
        assertTrue(text(form, R.id.main_text).contains("Ada Obi"));

        form.findViewById(R.id.proceed_btn).performClick();
        // Proceed moves the form to the step that has the submit button.
        waitFor(() -> form.findViewById(R.id.submit_complaint_btn) != null);
        ((Spinner) form.findViewById(R.id.complaint_spinner)).setSelection(1);
        ((TextView) form.findViewById(R.id.complaint_et)).setText("My GST 102 result is missing.");
        form.findViewById(R.id.date_occurence_et).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March and the field reads "20/03/2019".
        datePicker.updateDate(2019, 2, 20);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !datePicker.isShowing());
        assertEquals("20/03/2019", text(form, R.id.date_occurence_et));
        form.findViewById(R.id.submit_complaint_btn).performClick();
        // A successful submit sets the result and finishes the form.
        waitFor(form::isFinishing);

        Intent result = shadowOf(form).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Passes the form's result back to the portal, which then shows the snackbar.
        shadowOf(portal).receiveResult(formIntent, Activity.RESULT_OK, result);
        waitFor(() -> portal.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Complaint Lodged successfully",
                text(portal, android.support.design.R.id.snackbar_text));
        // The snackbar could be present but hidden under another view; this checks that it
        // actually shows on screen.
        assertDrawnOnScreen(snackbarOf(portal.findViewById(android.support.design.R.id.snackbar_text)));

        // Pausing and resuming reloads the list, which now has three complaints.
        controller.pause().resume();
        waitFor(() -> list().getChildCount() == 3);
        // Spinner item 1, chosen above, is the "Result Complaints" category.
        ComplaintDetailActivity lodged = openDetail("Result Complaints");
        assertEquals("My GST 102 result is missing.", text(lodged, R.id.complaint_desc));
        assertEquals("20/03/2019", text(lodged, R.id.date_tv));
        assertEquals("Pending", text(lodged, R.id.status_label));
    }

    @Test
    public void complaintThatCannotBeLodgedIsSaid() {
        portal.findViewById(R.id.fab_add).performClick();
        ActivityController<ComplaintFormActivity> formController =
                Robolectric.buildActivity(ComplaintFormActivity.class, shadowOf(portal).getNextStartedActivity()).setup();
        // Recreated before use, so the test runs on the new instance and checks it holds only one
        // fragment.
        ComplaintFormActivity form = formController.recreate().get();
        assertEquals(1, StudentPortalTest.fragmentsIn(form));

        form.findViewById(R.id.proceed_btn).performClick();
        waitFor(() -> form.findViewById(R.id.submit_complaint_btn) != null);
        ((TextView) form.findViewById(R.id.complaint_et)).setText("My GST 102 result is missing.");
        // Changed only after the form is on screen; nothing listens on port 1 of the loopback
        // address, so the submit that follows fails.
        System.setProperty(ComplaintsAPI.BASE_URL_SETTING, "http://127.0.0.1:1/api/complaint/");
        form.findViewById(R.id.submit_complaint_btn).performClick();
        waitFor(() -> "Complaint could not be lodged. Please try again".equals(ShadowToast.getTextOfLatestToast()));
        // The form stays open after the failure so the student can try again.
        assertFalse(form.isFinishing());
    }

    private View snackbarOf(View message) {
        View root = ((ViewGroup) portal.findViewById(android.R.id.content)).getChildAt(0);
        // Climbs from the message text to the child of the content root, which is the snackbar's
        // own view.
        while (message.getParent() != root) {
            message = (View) message.getParent();
        }
        return message;
    }

    /** Fails when another view covers the middle of the given view's left edge once it has slid in. */
    private static void assertDrawnOnScreen(View view) {
        // Runs the main looper 400 ms so the snackbar's slide-in has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int y = view.getHeight() / 2;
        // Compares the pixel at x 1, half height, in the view drawn alone with the pixel at the
        // same spot in the whole window. For a view at window position (0, 900) and 48 px tall,
        // that is (1, 24) against (1, 924). They differ when something else is drawn on top.
        assertEquals(draw(view).getPixel(1, y), draw(view.getRootView()).getPixel(location[0] + 1, location[1] + y));
    }

    private static Bitmap draw(View view) {
        // Sized to the view, so the view must already be laid out; Bitmap.createBitmap throws on a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private RecyclerView list() {
        return portal.findViewById(R.id.list);
    }

    /**
     * Clicks each row with the given category title and builds the detail activity from the intent
     * that was started. If no row matches, no intent is recorded and the build fails.
     */
    private ComplaintDetailActivity openDetail(String category) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            if (((TextView) row.findViewById(R.id.complaint_title)).getText().toString().equals(category)) {
                row.performClick();
            }
        }
        return Robolectric.buildActivity(ComplaintDetailActivity.class, shadowOf(portal).getNextStartedActivity())
                .setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
