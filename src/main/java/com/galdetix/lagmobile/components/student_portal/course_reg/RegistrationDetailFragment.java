/*
 * Shows one semester of one session for registration: the student's name and matric number,
 * session and semester names, and the semester's courses. `newInstance` stores the session id and
 * semester index as arguments. `onCreate` reads them and observes the activity-scoped
 * `StudentSessionViewModel`, picking the session by id and the semester by index. `onCreateView`
 * builds the views the observer fills in through `bindData`.
 */
package com.galdetix.lagmobile.components.student_portal.course_reg;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.components.Application;
import com.galdetix.lagmobile.model.Semester;
import com.galdetix.lagmobile.model.Session;
import com.galdetix.lagmobile.viewmodel.StudentSessionViewModel;

import java.util.ArrayList;

import javax.inject.Inject;

public class RegistrationDetailFragment extends Fragment {

    private static final String ARG_SEMESTER = "semester";
    private static final String ARG_ID = "id";

    private Semester mSemester;
    private Session session;
    private TextView semesterTv;
    private TextView sessionTv;
    private TextView matricTv;
    private TextView nameTv;
    private RecyclerView recyclerView;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    public RegistrationDetailFragment() {
    }

    /**
     * Arguments go into a bundle so they survive the fragment being recreated by the system.
     */
    public static RegistrationDetailFragment newInstance(String session, int idx) {
        RegistrationDetailFragment fragment = new RegistrationDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, session);
        args.putInt(ARG_SEMESTER, idx);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the factory is passed to `ViewModelProviders`.
        Application.getComponent().inject(this);

        if (getArguments() != null) {
            // A missing index reads as 0.
            int idx = getArguments().getInt(ARG_SEMESTER);
            String sessionId = getArguments().getString(ARG_ID);

            StudentSessionViewModel studentSessionViewModel = ViewModelProviders
                    .of(getActivity(), viewModelFactory)
                    .get(StudentSessionViewModel.class);

            studentSessionViewModel.init();

            // The fragment, not its view, owns this observer. LiveData delivers only once the
            // fragment is started, which is after `onCreateView`, so the views used by `bindData`
            // already exist.
            studentSessionViewModel.getStudentSessionData().observe(this, sessions -> {
                // An id not present in the map gives a null session, which leaves `mSemester` null
                // and makes `bindData` do nothing.
                session = sessions.get(sessionId);

                Semester[] semesters = (session != null) ? session.getSemesters() : null;
                mSemester = (semesters != null) ? semesters[idx] : null;
                bindData();
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reg_detail, container, false);


        nameTv = v.findViewById(R.id.name_tv);
        // Name and matric come from the app-wide token response, not from the session data.
        nameTv.setText(Application.tokenResponse.getDisplayName());

        semesterTv = v.findViewById(R.id.semester_tv);
        sessionTv = v.findViewById(R.id.session_tv);
        matricTv = v.findViewById(R.id.matric_tv);
        matricTv.setText(Application.tokenResponse.getMatric());

        recyclerView = v.findViewById(R.id.list);
        // The list stays empty until `bindData` sets an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));



        return v;
    }

    private void bindData() {
        // Labels and the list are filled only when both the session and the semester were found.
        boolean isReady = mSemester != null & session != null;
        if (isReady) {
            semesterTv.setText(mSemester.getSemesterName());
            sessionTv.setText(session.getSessionName());


            // Each emission installs a new adapter over a copy of the semester's courses,
            // replacing the previous one; `getCourses()` must not be null, since `ArrayList`
            // rejects a null collection.
            recyclerView.setAdapter(new
                    RegisterationCoursesRecyclerViewAdapter(new ArrayList<>(mSemester.getCourses())));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
