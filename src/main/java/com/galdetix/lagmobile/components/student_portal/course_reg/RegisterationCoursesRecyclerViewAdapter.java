/*
 * Shows a fixed list of `Course` items as rows with a one-based number, title, code and unit
 * count. The list is set once in the constructor; there is no update method and no tap handling.
 */
package com.galdetix.lagmobile.components.student_portal.course_reg;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.model.Course;

import java.util.ArrayList;
import java.util.List;

public class RegisterationCoursesRecyclerViewAdapter extends RecyclerView.Adapter<RegisterationCoursesRecyclerViewAdapter.ViewHolder> {

    private final List<Course> mValues;

    public RegisterationCoursesRecyclerViewAdapter(List<Course> items) {
        // A null list becomes an empty one, so the adapter shows zero rows instead of failing in
        // `getItemCount`.
        mValues = items == null? new ArrayList<>() : items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_reg_detail_course_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        Course course = mValues.get(position);

        holder.mItem = course;

        holder.mTitleTv.setText(course.getTitle());

        // Position 0 shows "1"; this is a display count, not a course id.
        holder.mIdView.setText(String.valueOf(position + 1));

        holder.mCodeTv.setText(course.code);

        // A course with `units` 3 shows "3 units".
        holder.mUnitsTv.setText(course.units + " units");


    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds the looked-up row views so each bind only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mIdView;
        public final TextView mTitleTv;
        public final TextView mCodeTv;
        public final TextView mUnitsTv;


        public Course mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            mIdView = view.findViewById(R.id.item_number_tv);
            mTitleTv = view.findViewById(R.id.course_title_tv);
            mCodeTv = view.findViewById(R.id.course_code_tv);
            mUnitsTv = view.findViewById(R.id.course_units_tv);
        }

    }
}
