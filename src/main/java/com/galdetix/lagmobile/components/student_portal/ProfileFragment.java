/*
 * Shows the signed-in student's profile screen. It fills the name from the global token response
 * at once. It then observes the profile data of a `ProfileViewModel` shared across the hosting
 * activity. Each non-null profile fills the matric, department and faculty fields and draws an
 * initials badge in the profile's colour. The fragment also has helpers that build a two-column
 * label/value layout in code with a `ConstraintSet`, make a thin separator view, and crop a bitmap
 * to a circle.
 */
package com.galdetix.lagmobile.components.student_portal;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Guideline;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.components.Application;
import com.galdetix.lagmobile.model.API.student.response.StudentProfileResponse;
import com.galdetix.lagmobile.viewmodel.ProfileViewModel;

public class ProfileFragment extends Fragment {
    /**
     * Obtained through `ViewModelProviders.of(getActivity())`, so every `ProfileFragment` created
     * in the same activity gets the same view model instance.
     */
    private ProfileViewModel viewModel;

    private TextView nameView;
    private TextView matricView;
    private TextView departmentView;
    private TextView facultyView;
    /**
     * Despite the name, this is a `TextView` that shows the student's initials inside a drawable
     * background.
     */
    private TextView profileImage;

    /**
     * Kept so `setUpDP` can look up the badge later; it stays null until `onCreateView` runs,
     * which `setUpDP` checks for.
     */
    private View view;

    public ProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_profile, container, false);

        nameView = view.findViewById(R.id.name_tv);
        matricView = view.findViewById(R.id.matric_tv);
        facultyView = view.findViewById(R.id.faculty_tv);
        departmentView = view.findViewById(R.id.department_tv);
        profileImage = view.findViewById(R.id.profile_image);

        // set the name
        nameView.setText(Application.tokenResponse.getDisplayName());

        //Initiate viewModel
        viewModel =  ViewModelProviders.of(getActivity()).get(ProfileViewModel.class);
        // `init` runs before `getProfile` subscribes to `getStudentProfile` on this same view
        // model.
        viewModel.init();

        // make request for profile
        getProfile();

        return view;
    }

    private void setUpDP(StudentProfileResponse profileResponse){
        // A profile delivered when no view exists yet is ignored, since there is no badge to draw
        // on.
        if(view == null) return;

        TextView imageView = view.findViewById(R.id.profile_image);

        // set initials to text view
        imageView.setText(profileResponse.getInitials());

        int color = profileResponse.getColor();
        // Set color to view
        imageView.setTextColor(color);
        // The cast requires the badge's background in the layout to be a `GradientDrawable`; any
        // other drawable type throws `ClassCastException` here.
        GradientDrawable bgShape  = (GradientDrawable)imageView.getBackground();
        // Draws a dashed outline 2dp wide, with 3dp dashes and 3dp gaps, in the same colour as the
        // initials.
        bgShape.setStroke((int)Application.Dp2Px(2), color,  Application.Dp2Px(3), Application.Dp2Px(3));
    }

    private void getProfile() {

        // Tying the observer to the view lifecycle removes it when the view is destroyed, so a
        // recreated view registers a fresh observer instead of stacking old ones.
        viewModel.getStudentProfile().observe(getViewLifecycleOwner(), studentProfileResponse -> {
            // A null emission leaves whatever values are already on screen unchanged.
            if(studentProfileResponse == null){
                return;
            }

            matricView.setText(studentProfileResponse.getMatricNo());
            departmentView.setText(studentProfileResponse.getDepartment());
            facultyView.setText(studentProfileResponse.getFaculty());
            setUpDP(studentProfileResponse);
        });

    }

    /**
     * Each row of `data` must hold a label at index 0 and a value at index 1. At least one row is
     * required, because `mComponents[0]` is read unconditionally. IDs are handed out from 1000:
     * the guideline is 1000, row 0 gets 1001 (label) and 1002 (value), row 1 gets 1003 and 1004,
     * and so on.
     */
    private View getPersonalDetailsView(String[][] data){
        Context context = getContext();
        int cColumnMargin = (int)Application.Dp2Px(8);
        int cRowMargin = (int)Application.Dp2Px(16);
        // Two views per row, stored in order as label then value, so even indices are labels and
        // odd indices are values.
        TextView[] mComponents = new TextView[data.length * 2];

        ConstraintLayout layout = new ConstraintLayout(context);
        layout.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        Guideline guideline = new Guideline(context);
        guideline.setId(1000);

        layout.addView(guideline);

        int id = 1000;
        int count = 0;
        for (String[] common : data) {
            id++;
            TextView title = new TextView(context);
            title.setId(id);
            title.setText(common[0]);
            // A width of 0 means match-constraint: each text view stretches across the space
            // between its start and end constraints.
            title.setLayoutParams(new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            title.setEllipsize(TextUtils.TruncateAt.END);
            layout.addView(title);
            mComponents[count] = title;
            count++;

            id++;
            TextView value = new TextView(context);
            value.setId(id);
            value.setText(common[1]);
            value.setLayoutParams(new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            layout.addView(value);
            mComponents[count] = value;
            count++;
        }

        ConstraintSet set = new ConstraintSet();
        // `clone` copies the layout params of views already added, so it must come after every
        // `addView` above.
        set.clone(layout);

        set.create(1000, ConstraintSet.VERTICAL_GUIDELINE);
        // Places the guideline at 35% of the width; labels sit to its left and values to its
        // right.
        set.setGuidelinePercent(1000, 0.35f);

        set.connect(mComponents[0].getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, cColumnMargin);

        // Steps over label indices only; `i + 1` is that row's value. With 3 rows, `i` takes the
        // values 0, 2 and 4.
        for (int i = 0; i < mComponents.length - 1; i += 2){
            // A bias of 0 start-aligns the label between the parent's start edge and the
            // guideline, while the value is likewise start-aligned between the guideline and the
            // parent's end edge, each with 8dp margins.
            set.centerHorizontallyRtl(mComponents[i].getId(), ConstraintSet.PARENT_ID, ConstraintSet.START, cColumnMargin, 1000, ConstraintSet.END, cColumnMargin, 0);
            set.centerHorizontallyRtl(mComponents[i +1].getId(), 1000, ConstraintSet.START, cColumnMargin, ConstraintSet.PARENT_ID, ConstraintSet.END, cColumnMargin, 0);

            if (i > 0){
                // Each label after the first is placed 16dp below the previous row's value. For
                // example, at `i = 2` the label hangs under `mComponents[1]`, so a value that
                // wraps to several lines pushes the next row down.
                set.connect(mComponents[i].getId(), ConstraintSet.TOP, mComponents[i - 1].getId(), ConstraintSet.BOTTOM, cRowMargin);
            }
            // The value's top is aligned to its own label's top, so both columns of a row start on
            // the same line.
            set.connect(mComponents[i + 1].getId(), ConstraintSet.TOP, mComponents[i].getId(), ConstraintSet.TOP);
        }

        set.applyTo(layout);

        return layout;
    }

    /**
     * Returns a full-width, 3dp-tall view whose look comes entirely from the separator drawable.
     */
    private View getSeperator(){
        View separator = new View(getContext());
        int height = (int)Application.Dp2Px(3);
        separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        separator.setBackground(getResources().getDrawable(R.drawable.seperator));

        return separator;
    }

    /**
     * Fixed rows in the label/value form that `getPersonalDetailsView` expects.
     */
    private String[][] getPersonalDetails(){
        return new String[][]{
                {"Programme", "Bachelor Of Science In Computer Sciences"},
                {"Level", "5"},
                {"Gender", "Male"},
                {"Hall", "Sodeinde"},
                {"Religion", "Christianity"},
                {"Date Of Birth", "11 July, 1998"},
        };
    }

    /**
     * Crops the centred square and paints it through a circular clip. For a 200×100 source, `size`
     * is 100, `x` is 50 and `y` is 0, so the middle 100×100 square is kept. The source is recycled
     * whenever a new square was cut from it, so callers must not reuse it afterwards.
     */
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // `createBitmap` can return the source itself when the crop covers the whole bitmap;
        // recycling in that case would destroy the square about to be drawn.
        if (squaredBitmap != source) {
            source.recycle();
        }

        Bitmap bitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The radius is half the side, so the circle touches all four edges of the square output.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // Safe to free only after `drawCircle`, because the shader reads from `squaredBitmap`
        // while drawing.
        squaredBitmap.recycle();
        return bitmap;
    }
}
