/*
 * Shows the courses of one semester as a numbered list, one row per course with its position,
 * code, title, units, grade and score. The adapter keeps the list it is given as is, without
 * copying it, so the caller's list decides what is shown.
 */
package com.galdetix.lagmobile.components.student_portal.results;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.model.Course;

import java.util.ArrayList;
import java.util.List;

public class CoursesRecyclerViewAdapter extends RecyclerView.Adapter<CoursesRecyclerViewAdapter.ViewHolder> {

    private final List<Course> mValues;

    public CoursesRecyclerViewAdapter(List<Course> items) {
        // A null list becomes an empty one, so getItemCount returns 0 and no rows are shown.
        mValues = items == null ? new ArrayList<>() : items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_result_detail_course_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.mTitleTv.setText(holder.mItem.getTitle());
        // The row number is the position plus one, so the first course shows "1".
        holder.mIdView.setText(String.valueOf(position + 1));
        holder.mCodeTv.setText(holder.mItem.code);
        // A units value of 3, for example, shows as "3 units".
        holder.mUnitsTv.setText(holder.mItem.units + " units");
        holder.mGradeTv.setText(holder.mItem.grade);
        holder.mScoreTv.setText(String.valueOf(holder.mItem.score));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mIdView;
        public final TextView mCodeTv;
        public final TextView mTitleTv;
        public final TextView mUnitsTv;
        public final TextView mGradeTv;
        public final TextView mScoreTv;
        /**
         * Set on every bind, so it always refers to the course now shown in this recycled row.
         */
        public Course mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // The views are looked up once per holder, in the row layout inflated by
            // onCreateViewHolder, and are not searched again on each bind.
            mIdView = view.findViewById(R.id.item_number_tv);
            mTitleTv = view.findViewById(R.id.course_title_tv);
            mCodeTv = view.findViewById(R.id.course_code_tv);
            mUnitsTv = view.findViewById(R.id.course_units_tv);
            mGradeTv = view.findViewById(R.id.course_grade_tv);
            mScoreTv = view.findViewById(R.id.course_score_tv);
        }

    }

}
