/*
 * Stacks text rows vertically, each with a filled circle to its left, and draws a dashed vertical
 * line through the circle centres between the top and bottom padding. Rows come only from addText,
 * because the one-argument addView is overridden to do nothing and addText calls the superclass
 * addView instead. onMeasure sizes the rows and the whole view, and onLayout places each row at a
 * fixed step. onDraw then centres each circle on a laid-out child, so drawing depends on layout
 * having run.
 */
package com.galdetix.lagmobile.components.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetix.lagmobile.R;

public class BulletTextViewLayout extends ViewGroup {
    private int indicatorSize, verticalSpace, horizontalSpace, topGap, strokeWidth;
    private Paint linePaint, indicatorPaint;

    /**
     * Ignores direct adds through this overload so callers go through addText.
     */
    @Override
    public final void addView(View child) {

    }

    public BulletTextViewLayout(Context context) {
        super(context);
        init(context, null);
    }

    public BulletTextViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BulletTextViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BulletTextViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every row shares one left edge, right of the indicator column: left padding plus
        // indicatorSize 20 plus horizontalSpace 20.
        int childrenLeft = getPaddingLeft() + indicatorSize + horizontalSpace, childrenTop, childrenBottom, childrenRight;

        for(int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View child = getChildAt(i);

            // The offset multiplies the current child's own height by its index, so rows are
            // evenly spaced only when children are equally tall: with height 40, row 2 starts at
            // (80+40)*2 + 80 + paddingTop = 320 + paddingTop.
            childrenTop = (verticalSpace +  child.getMeasuredHeight()) * i + topGap + getPaddingTop();
            childrenBottom = childrenTop +  child.getMeasuredHeight();
            childrenRight = childrenLeft +  child.getMeasuredWidth();

            child.layout(childrenLeft, childrenTop, childrenRight, childrenBottom);
        }
    }

    /**
     * Sizes are fixed pixel values and are not read from attrs. topGap copies verticalSpace, so it
     * must be assigned afterwards, and setWillNotDraw(false) is needed for onDraw to run on a
     * ViewGroup.
     */
    public void init(Context context, AttributeSet attrs) {
        verticalSpace = 80;
        horizontalSpace = 20;
        setWillNotDraw(false);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAlpha(0xff);
        linePaint.setColor(getResources().getColor(R.color.colorPrimary));
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Dashes are 4 on and 8 off, starting at a phase of 50.
        linePaint.setPathEffect(new DashPathEffect(new float[]{4, 8}, 50));
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setAlpha(0xff);
        indicatorPaint.setColor(getResources().getColor(R.color.colorPrimary));
        indicatorPaint.setStyle(Paint.Style.FILL);
        strokeWidth = 2;
        indicatorSize = 20;
        topGap = verticalSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount(), maxWidth = 0, maxHeight = 0;

        for(int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            int widthSpec = widthMeasureSpec;
            // The first pass splits the parent height evenly per row minus the spacing: 600 px
            // over 3 children gives 600/3 - 80 = 120 px each.
            int heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) / childCount - verticalSpace, MeasureSpec.getMode(heightMeasureSpec));

            child.measure(widthSpec, heightSpec);

            maxWidth = Math.max(child.getMeasuredWidth(), maxWidth);
            maxHeight = Math.max(child.getMeasuredHeight(), maxHeight);
        }

        int totalWidth = indicatorSize + horizontalSpace + getPaddingLeft() + getPaddingRight() + maxWidth;
        // Height is every row as tall as the tallest plus spacing, then topGap and vertical
        // padding: two rows of 40 give (40+80)*2 + 80 = 320 plus padding.
        int totalHeight = maxHeight + verticalSpace;
        totalHeight *= childCount;
        totalHeight += topGap + getPaddingBottom() + getPaddingTop();

        totalWidth = resolveSizeAndState(totalWidth, widthMeasureSpec, 1);
        totalHeight = resolveSizeAndState(totalHeight, heightMeasureSpec, 0);

        setMeasuredDimension(totalWidth, totalHeight);

        // Returning here keeps the second pass from dividing by a zero childCount.
        if(childCount <= 0) return;

        // Re-measure children so none exceeds the resolved size beside the indicators
        int widthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(totalWidth) - indicatorSize - horizontalSpace
                - getPaddingLeft() - getPaddingRight(), MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(totalHeight) / childCount - verticalSpace, MeasureSpec.AT_MOST);

        for(int i = 0; i<childCount; i++) {
            View child = getChildAt(i);
            child.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float indicatorX = getPaddingLeft() + indicatorSize / 2f, indicatorY;
        int childCount = getChildCount();

        for(int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Each circle sits at its child's vertical midpoint, and the integer division drops
            // half pixels before the float conversion.
            indicatorY = child.getTop() + (child.getBottom() - child.getTop()) / 2;

            canvas.drawCircle(indicatorX, indicatorY, indicatorSize / 2f, indicatorPaint);
        }

        linePaint.setStrokeWidth(strokeWidth);

        // All circles share indicatorX, so this line passes through every circle centre.
        canvas.drawLine(indicatorX, getPaddingTop(), indicatorX, getHeight() - getPaddingBottom(), linePaint);
    }

    /**
     * Returns the new TextView so callers can style it further. The text appearance is applied
     * only on API 23 and later, where the single-argument setTextAppearance exists.
     */
    public TextView addText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(R.style.AppTheme_TextAppearance_Normal);
        }

        super.addView(textView);
        return textView;
    }
}
