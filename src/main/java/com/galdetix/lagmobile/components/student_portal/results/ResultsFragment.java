/*
 * Lists every session as a collapsible group; each group holds one tappable entry for each
 * non-null semester. Tapping an entry passes the semester's index and its session to the host,
 * which must implement OnResultFragmentInteractionListener. The whole list is rebuilt each time
 * the shared session data emits. The currently open group is tracked in cur, so opening another
 * group closes the one that was open.
 */
package com.galdetix.lagmobile.components.student_portal.results;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.components.Application;
import com.galdetix.lagmobile.components.custom.BulletTextViewLayout;
import com.galdetix.lagmobile.components.custom.ContractibleItemView;
import com.galdetix.lagmobile.model.Semester;
import com.galdetix.lagmobile.model.Session;
import com.galdetix.lagmobile.viewmodel.StudentSessionViewModel;

import java.util.Collection;

import javax.inject.Inject;

public class ResultsFragment extends Fragment {

    private OnResultFragmentInteractionListener mListener;
    /**
     * The group currently expanded, or null when none is.
     */
    private ContractibleItemView cur;
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Application.getComponent().inject(this);
        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.fragment_results, container, false);
        // Scoped to the activity, so the session data is shared with the other screens that use
        // that activity.
        StudentSessionViewModel mViewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(StudentSessionViewModel.class);
        mViewModel.init();
        // The view lifecycle owner removes the observer when the view is destroyed, and a new view
        // observes again.
        mViewModel.getStudentSessionData().observe(getViewLifecycleOwner(), sessionList -> {
            if (sessionList == null)
                return;
            populateView(v, sessionList.values());
        });
        return v;
    }

    private void populateView(LinearLayout v, Collection<Session> sessions) {
        // Clearing old children first keeps a second emission from adding every session twice.
        v.removeAllViews();
        // The header is 50dp in pixels; half of it, 25dp, becomes the bottom padding of each
        // group's body.
        int headerHeight = (int) Application.Dp2Px(50);
        for (Session session : sessions) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

            ContractibleItemView view = new ContractibleItemView(getActivity());
            view.setHeaderHeight(headerHeight);
            view.setLayoutParams(params);
            // Sessions appear in the order the map's values iterate.
            setResult(view, session, headerHeight / 2);
            // Only one session group stays expanded at a time
            view.setGroupListener(() -> {
                // Trace: open A, and cur becomes A. Open B, and A is toggled closed while cur
                // becomes B. Tap B again, and cur becomes null.
                if (cur != null && cur != view) {
                    cur.toggle();
                }

                if (cur != view) cur = view;
                else cur = null;
            });
            v.addView(view);
            // A 3dp separator follows every group, including the last one.
            v.addView(getSeperator());
        }
    }


    private View getSeperator() {
        View seperator = new View(getContext());
        seperator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Application.Dp2Px(3)));
        seperator.setBackground(getResources().getDrawable(R.drawable.seperator));
        return seperator;
    }

    public void setResult(ContractibleItemView view, Session session, int padding) {
        view.setTitle(session.getSessionName());
        BulletTextViewLayout ll = new BulletTextViewLayout(getContext());
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.setMarginStart((int) Application.Dp2Px(16));
        ll.setLayoutParams(params);
        ll.setPadding(0, 0, 0, padding);

        // Null semesters are skipped, but each entry keeps its array index. If index 0 is null,
        // the second semester still reports 1, which matches the semesters[semester] lookup on the
        // detail screens.
        for (int i = 0; i < session.getSemesters().length; i++) {
            Semester semester = session.getSemesters()[i];
            if (semester == null)
                continue;

            // The lambda needs an effectively final copy of the loop index.
            final int j = i;
            ll.addText(semester.getSemesterName())
                    .setOnClickListener(v -> onSemesterClicked(j, session));
        }

        view.setView(ll);
    }

    private void onSemesterClicked(int semester, Session selectedSession) {
        if (null != mListener) {
            // Notify the active callbacks interface (the activity, if the
            // fragment is attached to one) that an item has been selected.
            mListener.onSemester(semester, selectedSession);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface makes attach fail with a RuntimeException.
        if (context instanceof OnResultFragmentInteractionListener) {
            mListener = (OnResultFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnResultFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once this is cleared, a tap after detach does nothing, because onSemesterClicked checks
        // for null.
        mListener = null;
    }

    public interface OnResultFragmentInteractionListener {
        void onSemester(int semester, Session selectedSession);
    }
}
