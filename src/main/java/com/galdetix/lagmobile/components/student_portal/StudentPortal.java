/*
 * Hosts the student portal behind a bottom navigation bar. Each item sets the custom toolbar title
 * and swaps a fresh fragment into the container, except panic, which opens another activity. The
 * activity receives callbacks from the results, course registration and complaints fragments and
 * turns them into intents for the matching detail activities. The complaint form is started for a
 * result, and any returned `"message"` is shown in a Snackbar.
 */
package com.galdetix.lagmobile.components.student_portal;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.components.Application;
import com.galdetix.lagmobile.components.student_portal.complaint.ComplaintDetailActivity;
import com.galdetix.lagmobile.components.student_portal.complaint.ComplaintFormActivity;
import com.galdetix.lagmobile.components.student_portal.complaint.ComplaintsFragment;
import com.galdetix.lagmobile.components.student_portal.course_reg.CourseRegFragment;
import com.galdetix.lagmobile.components.student_portal.course_reg.RegistrationDetailActivity;
import com.galdetix.lagmobile.components.student_portal.results.ResultsDetailActivity;
import com.galdetix.lagmobile.components.student_portal.results.ResultsFragment;
import com.galdetix.lagmobile.components.unilagpanic.MainActivity;
import com.galdetix.lagmobile.components.unilagpanic.Tools;
import com.galdetix.lagmobile.model.API.complaint.ComplaintResponse;
import com.galdetix.lagmobile.model.Session;
import com.galdetix.lagmobile.model.Student;

public class StudentPortal extends AppCompatActivity implements
        ResultsFragment.OnResultFragmentInteractionListener,
        CourseRegFragment.OnCourseRegisterationFragmentInetractionListener,
        ComplaintsFragment.OnComplaintsFragmentInteractionListener {
    /**
     * Must match the check in `onActivityResult` so that only complaint-form results are handled
     * there.
     */
    private static final int MAKE_COMPLAINT_REQUEST_CODE = 1;

    private TextView titleTV;
    /**
     * The boolean returned tells `BottomNavigationView` whether to mark the tapped item as
     * selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = item -> switchMenu(item.getItemId());

    /**
     * Returns true for every handled menu id and false for anything else, so unknown items are not
     * highlighted.
     */
    private boolean switchMenu(@NonNull int menuId){
        switch (menuId) {
            case R.id.navigation_regs: {
                titleTV.setText(R.string.title_course_reg_long);
                switchFragment(new CourseRegFragment());
                return true;
            }
            case R.id.navigation_complain:{
                titleTV.setText(R.string.title_complaints);
                switchFragment(new ComplaintsFragment());
                return true;
            }
            case R.id.navigation_results:{
                titleTV.setText(R.string.title_results);
                switchFragment(new ResultsFragment());
                return true;
            }
            // The title changes, but the container keeps its current fragment while another
            // activity opens on top.
            case R.id.navigation_panic:{
                titleTV.setText(R.string.title_panics);
                Tools.goToActivity(this, MainActivity.class);
                return true;
            }
            case R.id.navigation_profile:{
                titleTV.setText(R.string.title_profile);
                switchFragment(new ProfileFragment());
                return true;
            }

        }
        return false;
    };

    /**
     * Uses `add` when the container is still empty (the first call from `onCreate`) and `replace`
     * afterwards. `commit` is asynchronous, so the new fragment appears on a later frame.
     */
    public void switchFragment(Fragment newFragment) {
        FragmentManager fragmentManger = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManger.beginTransaction();

        Fragment currentFragment = fragmentManger.findFragmentById(R.id.container);
        if (currentFragment == null) {
            transaction.add(R.id.container, newFragment);
        } else {
            transaction.replace(R.id.container, newFragment);
        }

        transaction.commit();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the app-wide `Student` object each time this activity is created.
        Application.student = new Student();

        setContentView(R.layout.activity_student_portal);

        // Must run before `switchMenu`, which writes to `titleTV`; otherwise `titleTV` would still
        // be null.
        setupToolbar();

        BottomNavigationView navigation = findViewById(R.id.navigation);

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Applies the item selected at startup by calling `switchMenu` directly, which also sets
        // its title and shows its fragment.
        switchMenu(navigation.getSelectedItemId());
    }

    public void setupToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);

        // Clears the built-in title so only the custom `appbarTitleTv` text is visible.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        titleTV = findViewById(R.id.appbarTitleTv);
        // A placeholder that `switchMenu` in `onCreate` overwrites whenever the initially selected
        // item is one it handles.
        titleTV.setText("Explore");
    }

    @Override
    public void onSemester(int semesterIndex, Session session) {
        Intent intent = new Intent(this, ResultsDetailActivity.class);

        Bundle bundle = new Bundle();
        // Both detail activities receive the same two keys: `"semester"` for the index and `"id"`
        // for the session's name.
        bundle.putInt("semester", semesterIndex);
        bundle.putString("id", session.getSessionName());

        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRegistration(int semesterIndex, Session session) {
        Intent intent = new Intent(this, RegistrationDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("semester", semesterIndex);
        bundle.putString("id", session.getSessionName());

        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onComplaintSelected(ComplaintResponse item) {
        Intent intent = new Intent(this, ComplaintDetailActivity.class);
        // The complaint travels as a Parcelable under the key that `ComplaintDetailActivity` reads
        // with `getParcelable`.
        intent.putExtra(ComplaintDetailActivity.COMPLIANT_EXTRA, item);
        startActivity(intent);
    }

    @Override
    public void onAddComplaint() {
        Intent intent = new Intent(this, ComplaintFormActivity.class);
        // The outcome arrives in `onActivityResult` tagged with this request code.
        startActivityForResult(intent, MAKE_COMPLAINT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        // The response code is not checked; a message is shown whenever the returned intent
        // carries one, and `ComplaintFormActivity` adds it only after a successful submission.
        if(requestCode == MAKE_COMPLAINT_REQUEST_CODE){
            if(data != null && data.hasExtra("message")){
                Snackbar.make(getView(), data.getStringExtra("message"), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the first child of the content frame, which is the root of this activity's layout,
     * to use as the Snackbar's anchor.
     */
    private View getView(){
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }
}
