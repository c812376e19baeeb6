/*
 * Signs in before each test and opens the student portal with the intent that sign-in started,
 * then checks its tabs against the server's data for that account. The profile tab shows the
 * student and an initials avatar. Registrations list each semester and open a course list. Results
 * open a semester with its GPA and cumulative GPAs. Both detail activities must hold exactly one
 * fragment in their container after being recreated, and fragmentsIn is public so the complaints
 * test can make the same check.
 */
package com.galdetix.lagmobile.components.student_portal;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.StandInServerRule;
import com.galdetix.lagmobile.components.custom.ContractibleItemView;
import com.galdetix.lagmobile.components.di.LagmobileViewModelFactory;
import com.galdetix.lagmobile.components.student_portal.course_reg.RegistrationDetailActivity;
import com.galdetix.lagmobile.components.student_portal.results.ResultsDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.galdetix.lagmobile.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentPortalTest {

    /**
     * Starts the server and points the app at it before each test, and waits for the app's work to
     * end afterwards.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private StudentPortal portal;

    @Before
    public void signInAndOpenThePortal() {
        // The intent from signIn carries what the sign-in passed on, so the portal opens as the
        // signed-in student.
        portal = Robolectric.buildActivity(StudentPortal.class, StandInServerRule.signIn()).setup().get();
    }

    @Test
    public void profileShowsTheStudentWithTheInitialsAvatar() {
        ((BottomNavigationView) portal.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        // The profile fills in after loading, so the test waits until the matric view exists and
        // is no longer empty.
        waitFor(() -> portal.findViewById(R.id.matric_tv) != null && !text(portal, R.id.matric_tv).isEmpty());

        assertEquals("Ada Obi", text(portal, R.id.name_tv));
        assertEquals("150805001", text(portal, R.id.matric_tv));
        assertEquals("Science", text(portal, R.id.faculty_tv));
        assertEquals("Computer Sciences", text(portal, R.id.department_tv));
        TextView avatar = portal.findViewById(R.id.profile_image);
        // "AO" is the initials of "Ada Obi": the first letters of the first and last name.
        assertEquals("AO", avatar.getText().toString());
        // An opaque colour written as ARGB; the avatar draws its background as a GradientDrawable.
        assertEquals(0xff7c9eb0, avatar.getCurrentTextColor());
        assertTrue(avatar.getBackground() instanceof GradientDrawable);
    }

    @Test
    public void registrationsListEachSemesterAndOpenItsCourses() {
        GridLayout grid = portal.findViewById(R.id.reg_grid);
        // The registrations grid shows four semester items for this account.
        waitFor(() -> grid.getChildCount() == 4);

        // Stays null if no item matches, and the assertion below then fails with a
        // NullPointerException.
        View secondOf1718 = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (text(item, R.id.session_tv).equals("2017/2018") && text(item, R.id.semester_tv).equals("Second")) {
                secondOf1718 = item;
            }
        }
        // The semester's units shown on its tile: 8 in all.
        assertEquals("8", text(secondOf1718, R.id.units_tv));

        secondOf1718.performClick();
        // The click only records the intent, so the detail activity is built from it here.
        Intent detailIntent = shadowOf(portal).getNextStartedActivity();
        assertEquals(RegistrationDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        ActivityController<RegistrationDetailActivity> controller =
                Robolectric.buildActivity(RegistrationDetailActivity.class, detailIntent).setup();
        RegistrationDetailActivity detail = controller.get();
        RecyclerView courses = detail.findViewById(R.id.list);
        // That semester has three registered courses.
        waitFor(() -> courses.getChildCount() == 3);

        assertEquals("2017/2018", text(detail, R.id.session_tv));
        assertEquals("Second", text(detail, R.id.semester_tv));
        // Registration rows have no grade or score views, so rows() joins only title, code and
        // units.
        assertTrue(rows(courses).contains("Data Structures|CSC 204|3 units"));
        assertTrue(rows(courses).contains("Statistics for Physical Sciences|STA 202|2 units"));

        // Recreating the activity must not add a second fragment to its container.
        assertEquals(1, fragmentsIn(controller.recreate().get()));
    }

    @Test
    public void resultsOpenASemesterWithItsGpaAndCumulativeGpas() throws Exception {
        ((BottomNavigationView) portal.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_results);
        // results() hands back an empty placeholder until the container's first child is a
        // LinearLayout, so the count is read without a null check.
        waitFor(() -> results(portal).getChildCount() == 4);
        LinearLayout list = results(portal);

        for (int i = 0; i < list.getChildCount(); i++) {
            // The list holds other children besides session items, hence the type check before
            // reading a title.
            if (list.getChildAt(i) instanceof ContractibleItemView
                    && text(list.getChildAt(i), R.id.titleTv).equals("2017/2018")) {
                // The session item's inner view holds one TextView per semester; clicking "First"
                // starts the results detail.
                ViewGroup semesters = (ViewGroup) ((ContractibleItemView) list.getChildAt(i)).getView();
                for (int j = 0; j < semesters.getChildCount(); j++) {
                    if (((TextView) semesters.getChildAt(j)).getText().toString().equals("First")) {
                        semesters.getChildAt(j).performClick();
                    }
                }
            }
        }
        Intent detailIntent = shadowOf(portal).getNextStartedActivity();
        assertEquals(ResultsDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        ActivityController<ResultsDetailActivity> controller =
                Robolectric.buildActivity(ResultsDetailActivity.class, detailIntent).setup();
        ResultsDetailActivity detail = controller.get();
        RecyclerView courses = detail.findViewById(R.id.list);
        waitFor(() -> courses.getChildCount() == 2);

        // First semester of 2017/2018: 12 grade points over 6 units give 12 / 6 = 2.0.
        assertEquals("2.0", text(detail, R.id.gpa_tv));
        // 2016/2017: 33 + 32 grade points over 16 units; then 12 over 6 more units
        assertEquals("4.0625", text(detail, R.id.prev_cgpa_tv));
        // Adding that semester: (65 + 12) / (16 + 6) = 77 / 22 = 3.5.
        assertEquals("3.5", text(detail, R.id.cgpa_tv));
        // Result rows carry all five fields: title, code, units, grade and score.
        assertTrue(rows(courses).contains("Discrete Structures|CSC 205|3 units|F|38"));

        // The factory field is private, so reflection reads it to check that injection gave the
        // activity a LagmobileViewModelFactory.
        Field factory = ResultsDetailActivity.class.getDeclaredField("viewModelFactory");
        factory.setAccessible(true);
        assertTrue(factory.get(detail) instanceof LagmobileViewModelFactory);

        // As with registrations, recreating the activity must keep one fragment in the container.
        assertEquals(1, fragmentsIn(controller.recreate().get()));
    }

    /** How many fragments the activity holds in its container. */
    public static int fragmentsIn(FragmentActivity activity) {
        int count = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fragments in other containers or without a view container have a different id and
            // are not counted.
            if (fragment.getId() == R.id.container) count++;
        }
        return count;
    }

    private static LinearLayout results(StudentPortal portal) {
        View view = ((ViewGroup) portal.findViewById(R.id.container)).getChildAt(0);
        // Until the results list appears, returns a new empty layout so callers can count children
        // without a null check.
        return view instanceof LinearLayout ? (LinearLayout) view : new LinearLayout(portal);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Each row's texts after the item number, joined by "|". */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        int[] ids = {R.id.course_title_tv, R.id.course_code_tv, R.id.course_units_tv, R.id.course_grade_tv,
                R.id.course_score_tv};
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                TextView field = list.getChildAt(i).findViewById(id);
                // Views a row lacks are skipped, and "|" goes only between fields, e.g. "Data
                // Structures|CSC 204|3 units" for a registration row.
                if (field != null) row.append(row.length() > 0 ? "|" : "").append(field.getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }
}
