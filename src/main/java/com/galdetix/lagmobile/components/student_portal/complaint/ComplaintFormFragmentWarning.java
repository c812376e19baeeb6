/*
 * The introductory screen shown before the complaint form. It greets the user by display name and,
 * when the proceed button is tapped, asks the host activity to move on. The host must implement
 * the listener interface, or attaching the fragment throws.
 */
package com.galdetix.lagmobile.components.student_portal.complaint;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.components.Application;

public class ComplaintFormFragmentWarning extends Fragment {

    private OnComplaintFragmentInteractionListener mListener;

    public ComplaintFormFragmentWarning() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_form_complaint_warning, container, false);

        TextView mainTextTv = view.findViewById(R.id.main_text);
        // The display name from the global token response fills the `complaint_intro` format
        // string.
        mainTextTv.setText(getString(R.string.complaint_intro, Application.tokenResponse.getDisplayName()));

        Button proceedBtn = view.findViewById(R.id.proceed_btn);
        proceedBtn.setOnClickListener(v -> onProceed());

        return view;
    }

    public void onProceed() {
        // `mListener` is null after detach, so a late click does nothing.
        if (mListener != null) {
            mListener.onProceedComplaint();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnComplaintFragmentInteractionListener) {
            mListener = (OnComplaintFragmentInteractionListener) context;
        } else {
            // Fails at attach time, so a host missing the interface is caught as soon as the
            // fragment is added.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnComplaintFragmentInteractionListener {
        void onProceedComplaint();
    }
}
