/*
 * Shows an expandable section: a tappable header with a title and an animated arrow, plus one
 * content view held in a placeholder slot. Styling comes from XML attributes in init or from the
 * setters, and each setter drops the cached ConstraintSets so the next toggle rebuilds them from
 * the current layout. toggle animates the change through TransitionManager and then flips
 * expanded. A click on the root view toggles first and then notifies the optional group listener.
 */
package com.galdetix.lagmobile.components.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.utils.Callback;

public class ContractibleItemView extends ConstraintLayout {
    private View headerBack, viewPlaceholder;
    private AnimatedVectorDrawableCompat expandArrowVector, contractArrowVector;
    private ConstraintSet expandConstraint, contractConstraint;
    private boolean expanded;
    private ImageView arrow;
    private ConstraintLayout rootView;
    private int viewHeight;
    private TextView titleTv;
    private Callback groupListener;

    public ContractibleItemView(Context context) {
        super(context);
        init(context, null);
    }

    public ContractibleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ContractibleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs) {
        // setView constrains the content to this view's id, so a view without one is given id 0.
        if(getId() == View.NO_ID) setId(0);
        inflate(getContext(), R.layout.contractible_item_view, this);
        arrow = findViewById(R.id.toggle_arrow);
        headerBack = findViewById(R.id.header_back);
        viewPlaceholder = findViewById(R.id.view);
        titleTv = findViewById(R.id.titleTv);

        // Each attribute defaults to -1, which every setter treats as unset and skips.
        if(attrs != null) {

            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ContractibleItemView);
            setTextApperance(typedArray.getResourceId(R.styleable.ContractibleItemView_titleAppearance, -1));
            setTitleColor(typedArray.getColor(R.styleable.ContractibleItemView_titleColor, -1));
            setHeaderColor(typedArray.getColor(R.styleable.ContractibleItemView_headerColor, -1));
            String title = typedArray.getString(R.styleable.ContractibleItemView_titleText);
            titleTv.setText(title);
            setHeaderHeight(typedArray.getDimensionPixelSize(R.styleable.ContractibleItemView_headerHeight, -1));
            typedArray.recycle();
        }

        expandArrowVector = AnimatedVectorDrawableCompat.create(getContext(), R.drawable.expand_arrow_vector);
        contractArrowVector = AnimatedVectorDrawableCompat.create(getContext(), R.drawable.contract_arrow_vector);

        // During construction the view has no parent yet, so getRootView returns this view itself,
        // and the click listener and applied constraint sets target it.
        rootView = (ConstraintLayout) getRootView();

        rootView.setOnClickListener(v -> {
            toggle();

            if(groupListener != null) groupListener.call();
        });
    }

    public void setHeaderHeight(int height) {
        if(height == -1) return;
        // Clearing the cached sets makes the next toggle clone them again, so it captures the new
        // header height.
        invalidateConstraints();

        headerBack.getLayoutParams().height = height;
    }

    public void setHeaderColor(int color) {
        if(color == -1) return;
        invalidateConstraints();

        headerBack.setBackgroundColor(color);
    }

    public void setTitleColor(int color) {
        if(color == -1) return;
        invalidateConstraints();

        titleTv.setTextColor(color);
    }

    public void setTextApperance(int styleId) {
        // Title appearance changes need API 23, so older devices keep the inflated style.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        if(styleId == -1) return;

        invalidateConstraints();

        titleTv.setTextAppearance(styleId);
    }

    /**
     * Replaces the placeholder with the given view, and the view takes the placeholder's id so the
     * connection made in initConstraints still finds the content. expanded resets to false. The
     * view must already carry ConstraintLayout.LayoutParams or the cast fails.
     */
    public void setView(View view) {
        expanded =false;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.startToStart = getId();
        params.topToBottom = getId();

        removeView(viewPlaceholder);

        view.setId(viewPlaceholder.getId());

        addView(view);
        viewPlaceholder = view;

        invalidateConstraints();
    }

    public void toggle() {
        // The transition must begin before the new constraints are applied, so the change animates
        // from the current state.
        ViewGroup sceneRoot = (ViewGroup) rootView.getRootView();
        TransitionManager.beginDelayedTransition(sceneRoot);

        initConstraints();

        // The expand set differs from its clone only by tying the content's top to the header's
        // bottom. The contract set is the layout as it was when cloned.
        if(!expanded) {
            arrow.setImageDrawable(expandArrowVector);
            expandArrowVector.start();
            expandConstraint.applyTo(rootView);
        }
        else {
            arrow.setImageDrawable(contractArrowVector);
            contractArrowVector.start();
            contractConstraint.applyTo(rootView);
        }

        expanded = !expanded;
    }

    private void invalidateConstraints() {
        expandConstraint = null;
        contractConstraint = null;
    }

    /**
     * Rebuilds both sets when either is missing, cloning this view's current constraints at the
     * same moment, so collapsing restores whatever layout existed when they were built.
     */
    private void initConstraints() {
        if(expandConstraint == null || contractConstraint == null) {

            contractConstraint = new ConstraintSet();
            contractConstraint.clone(this);

            expandConstraint = new ConstraintSet();
            expandConstraint.clone(this);

            expandConstraint.connect(viewPlaceholder.getId(), ConstraintSet.TOP, headerBack.getId(), ConstraintSet.BOTTOM);
        }
    }

    public View getView() {
        return viewPlaceholder;
    }

    /**
     * The listener runs after each click-driven toggle, not after direct toggle calls.
     */
    public void setGroupListener(Callback groupListener) {
        this.groupListener = groupListener;
    }

    public Callback getGroupListener() {
        return groupListener;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }
}
