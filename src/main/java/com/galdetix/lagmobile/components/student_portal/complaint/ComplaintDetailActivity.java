/*
 * Shows one complaint passed in as a Parcelable extra. It binds the category as the title, the
 * description, the occurrence date, and a status label coloured by status code. It then shows
 * either the staff response with its update date or a fixed system message dated with the
 * occurrence date. Without extras, the layout is shown unbound.
 */
package com.galdetix.lagmobile.components.student_portal.complaint;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.model.API.complaint.ComplaintResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ComplaintDetailActivity extends AppCompatActivity {
    /**
     * The same key `StudentPortal` uses when putting the complaint into the intent.
     */
    public static final String COMPLIANT_EXTRA = "complaint";

    private ComplaintResponse complaint;

    private TextView complaintTitle;
    private TextView complaintDesc;
    private TextView complaintDate;
    private TextView complaintStatus;

    private TextView responseAuthor;
    private TextView response;
    private TextView responseDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_complaint_detail);
        Intent intent = getIntent();

        // Views are looked up and bound only when extras exist, so `bind` never runs without a
        // complaint.
        if(intent != null && intent.getExtras() != null){
            complaint = intent.getExtras().getParcelable(COMPLIANT_EXTRA);

            complaintTitle = findViewById(R.id.complaint_title);
            complaintDesc = findViewById(R.id.complaint_desc);
            complaintDate = findViewById(R.id.date_tv);
            complaintStatus = findViewById(R.id.status_label);

            responseAuthor = findViewById(R.id.response_author);
            response = findViewById(R.id.response);
            responseDate = findViewById(R.id.response_date);

            bind();
        }
    }

    private void bind(){
        complaintTitle.setText(complaint.getCategory());
        complaintDesc.setText(complaint.getDescription());
        complaintDate.setText(complaint.getDateOccured());

        formatStatus(complaint.getStatus());

        // A null or empty response falls back to a "System" placeholder stamped with the
        // complaint's occurrence date rather than an update date.
        if(complaint.getResponse() == null || complaint.getResponse().isEmpty()){
            bindResponse("System", "Your Response has been received and is currently being worked on. Please be patent with us.", complaint.getDateOccured());
        } else {
            bindResponse(complaint.getRespondedBy(), complaint.getResponse(), formatDate(complaint.getUpdatedAt()));
        }
    }

    private void bindResponse(String author, String respomse, String date){
        responseAuthor.setText(author);
        response.setText(respomse);
        responseDate.setText(date);
    }

    /**
     * Formats as two-digit day, two-digit month and four-digit year, separated by slashes; a null
     * date yields an empty string, which blanks the date field.
     */
    private String formatDate(Date date){
        if(date == null) return "";

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        return formatter.format(date);
    }

    /**
     * Codes `"0"`, `"1"` and `"2"` map to Pending in orange, Rejected in red and Completed in
     * blue. Any other string hides the label with `INVISIBLE`, which keeps its layout space.
     */
    public void formatStatus(String status){
        switch (status){
            case "0":
                complaintStatus.setText("Pending");
                complaintStatus.setTextColor(Color.parseColor("#FFA500"));

                break;
            case "1":
                complaintStatus.setText("Rejected");
                complaintStatus.setTextColor(Color.RED);

                break;
            case "2":
                complaintStatus.setText("Completed");
                complaintStatus.setTextColor(Color.BLUE);

                break;
            default:
                complaintStatus.setText("Unresolved");
                complaintStatus.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
