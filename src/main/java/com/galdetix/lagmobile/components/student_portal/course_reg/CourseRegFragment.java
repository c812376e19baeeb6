/*
 * Lists every semester of every session from the activity-scoped `StudentSessionViewModel` as
 * tiles in a grid. Each tile shows the session name, semester name and total units. Dependencies
 * are injected before the view model factory is used, and each emission of session data rebuilds
 * the grid from scratch. Tapping a tile passes the semester's array index and its session to the
 * host activity. A separate button opens the registration web page in an external app.
 */
package com.galdetix.lagmobile.components.student_portal.course_reg;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.components.Application;
import com.galdetix.lagmobile.model.Semester;
import com.galdetix.lagmobile.model.Session;
import com.galdetix.lagmobile.model.Student;
import com.galdetix.lagmobile.viewmodel.StudentSessionViewModel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import javax.inject.Inject;

public class CourseRegFragment extends Fragment {

    private OnCourseRegisterationFragmentInetractionListener mListener;

    /**
     * Filled by `Application.getComponent().inject(this)`; it is null until that call.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Injection has to happen before the `ViewModelProviders` call below, which needs
        // `viewModelFactory`.
        Application.getComponent().inject(this);
        View view = inflater.inflate(R.layout.fragment_corse_reg, container, false);
        view.findViewById(R.id.course_reg_btn).setOnClickListener(v -> onCourseRegistration(v));

        GridLayout layout = view.findViewById(R.id.reg_grid);

        // Scoped to the activity, so screens in the same activity share one instance of the
        // session data.
        StudentSessionViewModel studentSessionViewModel = ViewModelProviders
                .of(getActivity(), viewModelFactory)
                .get(StudentSessionViewModel.class);

        studentSessionViewModel.init();

        // Tied to the view lifecycle; a null emission is ignored and the current tiles stay.
        studentSessionViewModel.getStudentSessionData().observe(getViewLifecycleOwner(), sessions -> {
            if (sessions == null) return;
            // Tiles follow the iteration order of the map's values.
            populateView(layout, sessions.values());
        });

        return view;
    }

    private void onCourseRegistration(View v) {
        // `ACTION_VIEW` with an http URI hands the page to whichever installed app handles web
        // links; `startActivity` throws if none does.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://portal.campus.example/RegistrationPage.aspx"));
        startActivity(intent);
    }

    private void populateView(@NonNull GridLayout layout, @NonNull Collection<Session> sessions) {

        // Clearing first keeps repeated emissions from stacking duplicate tiles.
        layout.removeAllViews();
        for (Session session : sessions) {
            // `i` is the slot in the semester array, and null slots are skipped without
            // renumbering. With semesters {null, X}, only X gets a tile and it reports index 1.
            for (int i = 0; i < session.getSemesters().length; i++) {

                Semester semester = session.getSemesters()[i];
                if (semester == null) continue;

                View view = getView(layout, semester, session.getSessionName());
                // The lambda needs an effectively final copy of the loop index.
                final int finalI = i;
                view.setOnClickListener(v -> onRegClicked(finalI, session));

                layout.addView(view);
            }
        }
    }

    private void onRegClicked(int idx, Session session) {
        // Taps after detach do nothing.
        if (mListener != null) mListener.onRegistration(idx, session);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCourseRegisterationFragmentInetractionListener) {
            mListener = (OnCourseRegisterationFragmentInetractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Reads sessions straight from `Application.student`, returning an empty list when there is no
     * student or its session map is null.
     */
    private Collection<Session> getSessions() {
        Student student = Application.student;
        HashMap<String, Session> sessions = new HashMap<>();
        if (student != null) {
            sessions = student.getSessions();
        }
        return (sessions == null) ? Collections.emptyList() : sessions.values();
    }

    /**
     * Inflates a tile without attaching it, so the caller adds it; the units count is converted to
     * text.
     */
    private View getView(ViewGroup container, Semester semester, String session) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.course_reg_item, container, false);

        TextView sessionTv = view.findViewById(R.id.session_tv);
        TextView semesterTv = view.findViewById(R.id.semester_tv);
        TextView unitsTV = view.findViewById(R.id.units_tv);

        sessionTv.setText(session);
        semesterTv.setText(semester.getSemesterName());
        //noinspection ConstantConditions
        unitsTV.setText(String.valueOf(semester.getTotalUnits()));

        return view;
    }

    /**
     * Implemented by the host activity to open registration for one semester of a session.
     */
    public interface OnCourseRegisterationFragmentInetractionListener {
        void onRegistration(int semesterIndex, Session session);
    }
}
