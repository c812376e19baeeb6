/*
 * Hosts ResultDetailFragment for a session id and semester index read from the launching intent's
 * extras, and sets its toolbar title to that semester's name. It observes the same view model data
 * as the fragment to find that name. The fragment is added only on a fresh start, because after
 * recreation the fragment manager restores it. Up navigation returns to the parent activity
 * declared for this one.
 */
package com.galdetix.lagmobile.components.student_portal.results;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.components.Application;
import com.galdetix.lagmobile.model.Session;
import com.galdetix.lagmobile.viewmodel.StudentSessionViewModel;

import javax.inject.Inject;

public class ResultsDetailActivity extends AppCompatActivity {
    /**
     * These key values match the argument keys of ResultDetailFragment.
     */
    public static final String BUNDLE_KEY_SEMESTER_IDX = "semester";
    public static final String BUNDLE_KEY_SESSION_ID = "id";
    @Inject
    ViewModelProvider.Factory viewModelFactory;
    private TextView titleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application.getComponent().inject(this);
        setContentView(R.layout.activity_results_detail);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            int semester = extras.getInt(BUNDLE_KEY_SEMESTER_IDX);
            String id = extras.getString(BUNDLE_KEY_SESSION_ID);
            // Scoped to this activity; the fragment's lookup through getActivity() returns this
            // same instance.
            StudentSessionViewModel mViewModel = ViewModelProviders.of(this, viewModelFactory).get(StudentSessionViewModel.class);
            mViewModel.init();
            mViewModel.getStudentSessionData().observe(this, sessionList -> {
                if (sessionList == null)
                    return;
                Session s = sessionList.get(id);
                if (s == null)
                    return;
                // The toolbar is set up only once data for the session arrives; until then it is
                // not the action bar.
                setupToolbar(s.getSemesters()[semester].getSemesterName());
            });
            // When the activity is recreated the fragment is restored, so adding it again would
            // show it twice.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, ResultDetailFragment
                                .newInstance(id, semester))
                        .commit();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            // With CLEAR_TOP, an existing parent instance is brought back and the activities above
            // it are finished.
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NavUtils.navigateUpTo(this, upIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        // The empty title leaves appbarTitleTv as the only place the semester name appears.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        titleTV = findViewById(R.id.appbarTitleTv);
        titleTV.setText(title);
    }
}
