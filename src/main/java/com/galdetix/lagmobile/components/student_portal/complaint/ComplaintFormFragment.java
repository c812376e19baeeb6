/*
 * Collects a complaint's category from a spinner, a description, and an occurrence date from a
 * date picker, then posts it through `ComplaintsCloudApp`. The calendar starts at the current
 * date, so the date sent defaults to today if the picker is never used. A 2xx response notifies
 * the host activity with a success message, while any other response or a network failure shows an
 * error toast.
 */
package com.galdetix.lagmobile.components.student_portal.complaint;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.components.Application;
import com.galdetix.lagmobile.components.ComplaintsCloudApp;
import com.galdetix.lagmobile.components.unilagpanic.Tools;
import com.galdetix.lagmobile.model.Complaint;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplaintFormFragment extends Fragment {

    private TextView dateView;
    private Spinner categorySpinner;
    private TextView complaintView;

    /**
     * Holds the chosen date; the picker both reads its initial value from it and writes the
     * selection back into it.
     */
    private Calendar myCalendar;

    /**
     * Set only when the host implements the interface, and cleared on detach, so a success
     * arriving afterwards is dropped.
     */
    private ComplaintFormInteractionResult mListener;

    private DatePickerDialog.OnDateSetListener dateSetListener;

    public ComplaintFormFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        myCalendar = Calendar.getInstance();

        View view = inflater.inflate(R.layout.fragment_complaint_form, container, false);

        complaintView = view.findViewById(R.id.complaint_et);

        dateView = view.findViewById(R.id.date_occurence_et);
        dateView.setOnClickListener(v -> showDateDialog(v));

        // `monthOfYear` is zero-based like `Calendar`'s month field, so it is stored unchanged.
        dateSetListener = (datePicker, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(year, monthOfYear, dayOfMonth);
            updateDateView();
        };

        // The label text itself is what gets sent as the category.
        String[] items = new String[]{
                "Hostel Complaints",
                "Result Complaints",
                "Course Registration",
                "Lecture Timetable",
                "Student Portal Issues",
                "General Feedback",
                "Other Complaints"
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_spinner_dropdown_item, items);
        categorySpinner = view.findViewById(R.id.complaint_spinner);
        categorySpinner.setAdapter(adapter);

        Button submitBtn = view.findViewById(R.id.submit_complaint_btn);
        submitBtn.setOnClickListener(v -> submitComplaint());

        return view;
    }

    private void submitComplaint(){
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Complaint complaint = new Complaint();
        complaint.setCategory(categorySpinner.getSelectedItem().toString());
        complaint.setDescription(complaintView.getText().toString());
        // Uses the same day/month/year pattern that `updateDateView` shows on screen.
        complaint.setDateOccured(formatter.format(myCalendar.getTime()));

        complaint.setMatricNumber(Application.tokenResponse.getMatric());

        // submit complaint
        Call<ResponseBody> call = ComplaintsCloudApp.lodgeComplaint(complaint);
        // The call runs asynchronously; Retrofit on Android delivers these callbacks on the main
        // thread, so touching views and showing toasts here is allowed.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // `isSuccessful` covers only 2xx codes; any other status follows the failure path,
                // and the body is never read.
                if(response.isSuccessful()){
                    lodgedComplaintSuccessfully();
                } else {
                    lodgingComplaintFailed();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                lodgingComplaintFailed();
            }
        });
    }

    private void lodgedComplaintSuccessfully(){
        // the fragment may have been detached before the response arrived
        if (mListener != null) {
            mListener.onComplaintMade("Complaint Lodged successfully");
        }
    }

    private void lodgingComplaintFailed(){
        // the fragment may have been detached before the response arrived
        if (getActivity() != null) {
            Tools.showErrorToast(getActivity(), "Complaint could not be lodged. Please try again");
        }
    }

    /**
     * The dialog opens on the calendar's current date, which is today until the user picks
     * another.
     */
    private void showDateDialog(View view){
        if(getActivity() == null) return;

        (new DatePickerDialog(getActivity(), R.style.Dialog, dateSetListener, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH))).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface is accepted silently, unlike the warning fragment, which
        // throws.
        if(context instanceof ComplaintFormInteractionResult){
            mListener = (ComplaintFormInteractionResult) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void updateDateView(){
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

        dateView.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Implemented by `ComplaintFormActivity` to receive the success message and finish with a
     * result.
     */
    interface ComplaintFormInteractionResult{
        void onComplaintMade(String message);
    }
}
