/*
 * Binds a list of `ComplaintResponse` items to rows showing a running number, the category as
 * title, the description and the date. A tap on a row hands that row's item to the listener.
 * `updateComplaints` replaces the whole list with a copy and redraws every row.
 */
package com.galdetix.lagmobile.components.student_portal.complaint;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.model.API.complaint.ComplaintResponse;

import java.util.ArrayList;
import java.util.List;

public class MyComplaintRecyclerViewAdapter extends RecyclerView.Adapter<MyComplaintRecyclerViewAdapter.ViewHolder> {

    /**
     * Not final because `updateComplaints` replaces it; must never be null, since `getItemCount`
     * calls `size()` on it.
     */
    private List<ComplaintResponse> mValues;
    private final ComplaintsFragment.OnComplaintsFragmentInteractionListener mListener;

    public MyComplaintRecyclerViewAdapter(List<ComplaintResponse> items, ComplaintsFragment.OnComplaintsFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_complaint_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Kept on the holder so a later tap reports the item bound here, even if the list has
        // since been swapped.
        holder.mItem = mValues.get(position);
        // A one-based display number taken from the position, not an id from the data: position 0
        // shows "1".
        holder.mIdView.setText(String.valueOf(position + 1));
        holder.mDescView.setText(mValues.get(position).getDescription());
        holder.mDateView.setText(mValues.get(position).getDateOccured());
        holder.mTitleView.setText(mValues.get(position).getCategory());

        // Set on every bind, so a recycled holder's old listener is replaced; a null listener
        // makes taps do nothing.
        holder.mView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onComplaintSelected(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public void updateComplaints(List<ComplaintResponse> complaints) {
        // A null list is ignored and the current rows stay on screen.
        if (complaints == null) return;

        // Copying keeps later changes to the caller's list from altering rows without a matching
        // notify.
        mValues = new ArrayList<>(complaints);
        // Refreshes every row at once, without per-item change animations.
        this.notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once per inflated row so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mIdView;
        public final TextView mDescView;
        public final TextView mDateView;
        public final TextView mTitleView;
        public ComplaintResponse mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitleView = view.findViewById(R.id.complaint_title);
            mIdView = view.findViewById(R.id.id_tv);
            mDescView = view.findViewById(R.id.complaint_desc);
            mDateView = view.findViewById(R.id.date_tv);
        }

        @Override
        public String toString() {
            // Appends the description text for readable debug output.
            return super.toString() + " '" + mDescView.getText() + "'";
        }
    }
}
