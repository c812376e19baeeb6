/*
 * Shows one semester's result within a session: GPA, CGPA, previous CGPA, semester and session
 * names, and the list of courses. newInstance puts the session id and semester index into the
 * arguments. onCreate reads them back and observes the session data held by the activity's view
 * model. It picks the session by id and the semester by index, then calls bindData to fill the
 * views made in onCreateView. The student's name and matric number come from the application's
 * token response, not from the session data.
 */
package com.galdetix.lagmobile.components.student_portal.results;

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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ResultDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ResultDetailFragment extends Fragment {
    private static final String ARG_ID = "id";
    private static final String ARG_SEMESTER = "semester";
    /**
     * Set only by the data observer, together with session; both stay null until data arrives or
     * when the lookup finds nothing.
     */
    private Semester mSemester;

    private TextView nameTv, gpaTv, cgpaTv, pCgpaTv, semesterTv, sessionTv, matricTv;
    private RecyclerView recyclerView;
    private Session session;
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    public ResultDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param id       the session id.
     * @param semester the semester index within the session.
     * @return A new instance of fragment ResultDetailFragment.
     */
    public static ResultDetailFragment newInstance(String id, int semester) {
        ResultDetailFragment fragment = new ResultDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putInt(ARG_SEMESTER, semester);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because viewModelFactory is used just below.
        Application.getComponent().inject(this);

        if (getArguments() != null) {
            int semester = getArguments().getInt(ARG_SEMESTER);
            String id = getArguments().getString(ARG_ID);

            // Scoped to the hosting activity, so this is the same instance the activity and its
            // other fragments observe.
            StudentSessionViewModel mViewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(StudentSessionViewModel.class);
            mViewModel.init();
            // LiveData delivers values only once the fragment is started, which is after
            // onCreateView, so bindData finds its views already set.
            mViewModel.getStudentSessionData().observe(this, sessionList -> {
                if (sessionList == null)
                    return;
                // The data is a map keyed by session id, so an unknown id gives null and nothing
                // is bound.
                session = sessionList.get(id);
                Semester[] semesters = session != null ? session.getSemesters() : null;
                // The index comes from the arguments; for example, index 1 selects the second
                // semester in the session's array.
                mSemester = semesters != null ? semesters[semester] : null;
                bindData();
            });


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_result_detail, container, false);
        nameTv = v.findViewById(R.id.name_tv);
        // The name and matric are set when the view is created, whether or not session data has
        // arrived yet.
        nameTv.setText(Application.tokenResponse.getDisplayName());
        gpaTv = v.findViewById(R.id.gpa_tv);
        cgpaTv = v.findViewById(R.id.cgpa_tv);
        pCgpaTv = v.findViewById(R.id.prev_cgpa_tv);
        semesterTv = v.findViewById(R.id.semester_tv);
        sessionTv = v.findViewById(R.id.session_tv);
        matricTv = v.findViewById(R.id.matric_tv);
        matricTv.setText(Application.tokenResponse.getMatric());

        recyclerView = v.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));

        return v;
    }

    private void bindData() {
        // Both must be present; otherwise the views keep whatever they showed before.
        boolean validData = mSemester != null & session != null;
        if (validData) {
            gpaTv.setText(String.valueOf(mSemester.getGPA()));
            cgpaTv.setText(String.valueOf(mSemester.getCGPA()));
            pCgpaTv.setText(String.valueOf(mSemester.getPrevCGPA()));
            semesterTv.setText(mSemester.getSemesterName());
            sessionTv.setText(session.getSessionName());
            // The adapter gets a copy of the course list, so a later change to the semester's list
            // does not change the rows until bindData runs again.
            recyclerView.setAdapter(new CoursesRecyclerViewAdapter(new ArrayList<>(mSemester.getCourses())));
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
