/*
 * Shows the complaints held by a `ComplaintViewModel` in a list, with a button for adding a new
 * one. The view model is scoped to the host activity. `onCreateView` fetches it, builds the list
 * around an initially empty adapter and starts observing the complaints. Each emitted list is
 * pushed into the adapter, and `onResume` asks the view model to refresh. Row taps and the add
 * button are reported to the host activity through `OnComplaintsFragmentInteractionListener`.
 * `onAttach` requires the host to implement that interface.
 */
package com.galdetix.lagmobile.components.student_portal.complaint;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.model.API.complaint.ComplaintResponse;
import com.galdetix.lagmobile.viewmodel.ComplaintViewModel;

import java.util.Collections;
import java.util.List;

public class ComplaintsFragment extends Fragment {

    /**
     * Set only when an activity is available in `onCreateView`; `populateComplaints` skips
     * observing while it is null.
     */
    private ComplaintViewModel viewModel;

    private MyComplaintRecyclerViewAdapter adapter;
    /**
     * Set in `onAttach` and cleared in `onDetach`; the adapter receives this reference when it is
     * built in `onCreateView`.
     */
    private OnComplaintsFragmentInteractionListener mListener;

    public ComplaintsFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getActivity() != null){
            // Getting it through the activity returns the same instance to every fragment of that
            // activity, and it outlives this fragment's view; `init()` runs on each view creation.
            viewModel = ViewModelProviders.of(getActivity()).get(ComplaintViewModel.class);
            viewModel.init();
        }

        View v = inflater.inflate(R.layout.fragment_complaint, container, false);

        RecyclerView recyclerView = v.findViewById(R.id.list);



        FloatingActionButton button = v.findViewById(R.id.fab_add);

        button.setOnClickListener(view -> {
            addComplaint(view);
        });

        Context context = v.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with an immutable empty list; `updateComplaints` swaps in its own
        // copy rather than changing this one.
        List<ComplaintResponse> emptyList = Collections.emptyList();
        adapter = new MyComplaintRecyclerViewAdapter(emptyList, mListener);


        recyclerView.setAdapter(adapter);

        // Must come after the adapter is assigned, because the observer calls
        // `adapter.updateComplaints` and may run as soon as the view becomes active.
        populateComplaints();

        return v;

    }

    private void addComplaint(View view) {
        if (mListener != null) {
            mListener.onAddComplaint();
        }
    }

    @NonNull
    private void populateComplaints() {

        if (viewModel == null) return;

        // Bound to the view's lifecycle, so the observer is dropped when the view is destroyed and
        // a fresh one is added on the next `onCreateView`. A null emission leaves the list already
        // shown.
        viewModel.getComplaints().observe(getViewLifecycleOwner(), complaints -> {
            if (complaints == null) return;
            adapter.updateComplaints(complaints);
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Asks the view model to reload each time the screen comes back to the foreground; the
        // observer then delivers the new list.
        if (getActivity() != null)
            viewModel.updateComplaints(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than later on a tap if the host cannot receive callbacks.
        if (context instanceof OnComplaintsFragmentInteractionListener) {
            mListener = (OnComplaintsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnComplaintsFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference makes `addComplaint` a no-op after detach.
        mListener = null;
    }

    /**
     * Implemented by the host activity: `onComplaintSelected` comes from adapter rows,
     * `onAddComplaint` from the add button.
     */
    public interface OnComplaintsFragmentInteractionListener {
        void onComplaintSelected(ComplaintResponse response);

        void onAddComplaint();

    }

}
