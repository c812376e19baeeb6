/*
 * Runs complaint submission as two steps in one container. A warning fragment is shown first, and
 * its proceed callback replaces it with the form fragment. When the form reports success, the
 * activity returns the message with `RESULT_OK` and finishes.
 */
package com.galdetix.lagmobile.components.student_portal.complaint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.galdetix.lagmobile.R;

public class ComplaintFormActivity extends AppCompatActivity implements ComplaintFormFragment.ComplaintFormInteractionResult,
        ComplaintFormFragmentWarning.OnComplaintFragmentInteractionListener {
    private static final int MAKE_COMPLAINT_REQUEST_CODE = 1;

    private TextView titleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_complaint_form);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setupToolbar();

        // On recreation the fragment manager restores the fragment already in the container, so
        // adding only on first creation avoids a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ComplaintFormFragmentWarning()).commit();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // `FLAG_ACTIVITY_CLEAR_TOP` brings back the existing parent instance instead of
            // stacking a new one.
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            NavUtils.navigateUpTo(this, upIntent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void setupToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        titleTV = findViewById(R.id.appbarTitleTv);
        titleTV.setText("Submit Complaint");
    }

    @Override
    public void onComplaintMade(String message) {
        Intent data = new Intent();

        // `StudentPortal.onActivityResult` reads this `"message"` key to show its Snackbar.
        data.putExtra("message", message);
        setResult(Activity.RESULT_OK, data);

        finish();
    }

    @Override
    public void onProceedComplaint() {
        // The swap is not added to the back stack, so pressing back from the form leaves the
        // activity instead of returning to the warning.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new ComplaintFormFragment()).commit();
    }
}
