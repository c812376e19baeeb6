/*
 * Hosts `RegistrationDetailFragment` for the session id and semester index passed in the intent
 * extras. Injection runs before the activity-scoped `StudentSessionViewModel` is fetched. The
 * toolbar is set up whenever that view model emits session data. The fragment is added only on
 * first creation and reads the same view model instance. Without extras, nothing beyond the layout
 * is set up.
 */
package com.galdetix.lagmobile.components.student_portal.course_reg;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.components.Application;
import com.galdetix.lagmobile.viewmodel.StudentSessionViewModel;

import javax.inject.Inject;

/**
 * Shows the courses of one semester of a session for course registration.
 */
public class RegistrationDetailActivity extends AppCompatActivity {

    /**
     * The caller puts the session id under this key; it has the same value as the fragment's own
     * argument key.
     */
    public static final String BUNDLE_KEY_SESSION_ID = "id";
    /**
     * The caller puts the semester's index in the session's semester array under this key.
     */
    public static final String BUNDLE_KEY_SEMESTER_IDX = "semester";
    private TextView titleTV;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the view model lookup, which uses the injected factory.
        Application.getComponent().inject(this);
        setContentView(R.layout.activity_results_detail);

        Bundle args = getIntent().getExtras();
        if (args != null) {
            // `getInt` returns 0 when the key is missing, so the first semester is used by
            // default.
            int semesterIdx = args.getInt(BUNDLE_KEY_SEMESTER_IDX);
            String session = args.getString(BUNDLE_KEY_SESSION_ID);

            StudentSessionViewModel studentSessionViewModel = ViewModelProviders
                    .of(this, viewModelFactory)
                    .get(StudentSessionViewModel.class);

            studentSessionViewModel.init();

            // Runs on every emission, whatever it contains, so the toolbar is configured only once
            // session data arrives and is set up again on each later change.
            studentSessionViewModel.getStudentSessionData().observe(this, sessions -> {
                setupToolbar();
            });


            // Create the detail fragment and add it to the activity
            // using a fragment transaction; a recreated activity has it back already.
            if (savedInstanceState == null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The fragment fetches the view model through this activity, so it sees the same
                // session data observed here.
                RegistrationDetailFragment fragment = RegistrationDetailFragment.newInstance(session, semesterIdx);
                fragmentManager.beginTransaction()
                        .add(R.id.container, fragment)
                        .commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button; navigate up
                // to the parent activity.
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                // With `CLEAR_TOP`, an existing instance of the parent is brought forward and the
                // activities above it are closed, so going up does not stack a new parent.
                upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NavUtils.navigateUpTo(this, upIntent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);

        // The built-in title is blanked so only the custom title view's text shows.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        titleTV = findViewById(R.id.appbarTitleTv);
        titleTV.setText("New Course Registration");
    }


}
