/*
 * Shows a swipeable set of images with titles in a ViewPager, with a centred row of dot indicators
 * laid out below it through a ConstraintSet. Callers first call setNoImages to size the parallel
 * image, title and load-target arrays and build one dot per page. They then fill slots with
 * setImageAt (a Drawable, or a URL fetched through Picasso) and setImageTitleAt, each of which
 * rebinds the matching page if it is on screen. While the user drags, the page listener hides the
 * dots around the current page, overlays copies, stretches the middle copy toward the neighbouring
 * dot, and shrinks it back once scrolling settles.
 */
package com.galdetix.lagmobile.components.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.components.Application;

public class Gallery extends ConstraintLayout {
    private static final String LOG_TAG = Gallery.class.getCanonicalName();

    private ViewPager viewPager;
    /**
     * Images and titles are parallel arrays indexed by page, and their length is the page count
     * the adapter reports.
     */
    private Drawable[] images;
    private String[] titles;
    /**
     * One dot view per page, added as children of this layout and rebuilt whenever the page count
     * changes.
     */
    private View[] indicators;
    /**
     * One Picasso target per page, created on the first URL load for that index and kept so it can
     * later be cancelled.
     */
    private ImageTarget[] targets;
    /**
     * SPACING is the gap in pixels between dots and size is a dot's edge length in pixels, so a
     * stretched dot spans size * 2 + SPACING.
     */
    private int SPACING, size;
    private ConstraintSet constraintSet;

    public Gallery(Context context) {
        super(context);
        init();
    }

    public Gallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Gallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        inflate(getContext(), R.layout.gallery, this);
        viewPager = findViewById(R.id.viewPager);
        // The arrays start empty, so the adapter reports zero pages and no dots exist until
        // setNoImages runs.
        images = new Drawable[0];
        titles = new String[0];
        indicators = new View[0];
        targets = new ImageTarget[0];
        SPACING = 5;
        size = getResources().getDimensionPixelSize(R.dimen.gallery_indicator_size);

        setPagerAdapter();
    }

    public void setNoImages(int i)
    {
        // Counts of zero or less are ignored, which also keeps initIndicators from reaching
        // indicators[0] on an empty array.
        if(i <= 0) {
            return;
        }

        // loads for the earlier images would land at indexes that may no longer exist
        for (ImageTarget target : targets) {
            if (target != null) Picasso.get().cancelRequest(target);
        }
        // Earlier images and titles are discarded, not copied into the new arrays.
        images = new Drawable[i];
        titles = new String[i];
        targets = new ImageTarget[i];
        initIndicators();
        if(pagerAdapter != null) {
            // Resizes the adapter's page cache, and because every page reports POSITION_NONE, the
            // pager rebuilds all of its pages.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requires at least one image, because the chain head indicators[0] is used unconditionally.
     */
    private void initIndicators() {
        removeExistingIndicators();

        indicators = new View[images.length];
        constraintSet = new ConstraintSet();

        for(int i = 0; i < indicators.length; i++) {
            indicators[i] = createIndicator(i);
            updateIndicator(i);
        }

        // The clone is taken after the dots are added, so it includes them and keeps the pager's
        // existing constraints when applied.
        constraintSet.clone(this);

        int prev = 0;
        // Builds one horizontal chain from parent start to parent end, where prev = 0 equals
        // ConstraintSet.PARENT_ID for the first dot. For three dots this gives parent, d0, d1, d2,
        // parent, with a 5-pixel start margin on d1 and d2 and their tops aligned to d0.
        for(int i = 0; i < indicators.length; i++)
        {
            if(i > 0) {
                constraintSet.setMargin(indicators[i].getId(), ConstraintSet.START, SPACING);
                constraintSet.connect(indicators[i].getId(), ConstraintSet.TOP, indicators[0].getId(), ConstraintSet.TOP);
            }
            constraintSet.addToHorizontalChain(indicators[i].getId(), prev, ConstraintSet.PARENT_ID);
            prev = indicators[i].getId();
        }

        // Packing keeps the dots together and centred, and only the head dot is placed vertically,
        // 8 pixels below the pager, while the others follow through their top constraints.
        constraintSet.setHorizontalChainStyle(indicators[0].getId(), ConstraintSet.CHAIN_PACKED);
        constraintSet.connect(indicators[0].getId(), ConstraintSet.TOP, R.id.viewPager, ConstraintSet.BOTTOM, 8);
        constraintSet.applyTo(this);
        invalidate();
    }


    private View createIndicator(int idx) {
        View v = new View(getContext());
        // The generated id gives each dot a unique handle for the ConstraintSet.
        v.setId(View.generateViewId());
        v.setLayoutParams(new LayoutParams(size, size));
        addView(v);
        return v;
    }

    private void updateIndicator(int idx) {
        Drawable drawable;
        // Compares against the pager's current item, not activeIndicatorIdx.
        if(viewPager.getCurrentItem() == idx) {
            drawable = getResources().getDrawable(R.drawable.circle_indicator);
        }
        else {
            drawable = getResources().getDrawable(R.drawable.circle_indicator_unselected);
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        indicators[idx].setBackground(drawable);
    }

    private void updateIndicators()
    {
        for(int i = 0; i < indicators.length; i++) {
            updateIndicator(i);
        }
    }

    /**
     * Removes the old dots before the array is replaced; on the first call the array is empty.
     */
    private void removeExistingIndicators() {
        for(View v : indicators) {
            removeView(v);
        }
    }

    public void setImageAt(int idx, Drawable image) {
        // Only indexes past the end are rejected here, while a negative index fails on the array
        // access instead. The drawable shows at once if that page is instantiated, and otherwise
        // when instantiateItem binds it.
        if(idx >= images.length) {
            throw new IllegalArgumentException("index exceeds number of images set");
        }
        images[idx] = image;
        pagerAdapter.bind(idx);
    }

    public void setImageTitleAt(int idx, String title) {
        // Checking images.length is enough because setNoImages sizes titles to the same length.
        if(idx >= images.length) {
            throw new IllegalArgumentException("index exceeds number of images set");
        }
        titles[idx] = title;
        pagerAdapter.bind(idx);
    }

    public void setImageAt(int idx, String imgUrl) {
        // There is no range check here, so an index past targets.length throws
        // ArrayIndexOutOfBoundsException. The target for an index is created once and reused, so
        // its url, which only the failure log uses, is the first one given for that index.
        if(targets[idx] == null) {
            targets[idx] = new ImageTarget(idx, imgUrl);
        }

        ImageTarget target = targets[idx];

        Picasso.get().load(imgUrl)
                .placeholder(R.drawable.unknown_image)
                .into(target);
    }

    /**
     * Ties one Picasso load to a fixed page index, so results land in the slot they were requested
     * for.
     */
    class ImageTarget implements Target {
        private final int idx;
        private final String url;

        public ImageTarget(int idx, String url) {
            this.idx = idx;
            this.url = url;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            BitmapDrawable bd = new BitmapDrawable(Application.get().getResources(), bitmap);
            // This resolves to the Drawable overload of setImageAt, not the URL one.
            setImageAt(idx, bd);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            // On failure the slot is left as it was, for example holding the placeholder set by
            // onPrepareLoad.
            Log.e(LOG_TAG, "Could not load image: " + url);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            setImageAt(idx, placeHolderDrawable);
        }
    }

    private GalleryPagerAdapter pagerAdapter;

    public void setPagerAdapter() {
        // Each call also registers another PageChangeListener; init calls it once.
        pagerAdapter = new GalleryPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Caches one inflated page per position in objects, and bind writes the current image and
     * title into a cached page so that setters reach pages already on screen.
     */
    public class GalleryPagerAdapter extends PagerAdapter {
        private Object[] objects;
        private ImageView imageView;
        private TextView textView;

        public GalleryPagerAdapter() {
            objects = new Object[images.length];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View layout = (View)objects[position];

            // Inflates without attaching, because the page is added to the container explicitly
            // below.
            if(layout == null) {
                layout = inflater.inflate(R.layout.fragment_gallery, container, false);
                objects[position] = layout;
            }
            bind(position);
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View)object);
            // a shrunk data set has already dropped the pages beyond its end
            if(position < objects.length) {
                // Clearing the slot makes the next instantiateItem inflate a fresh page and keeps
                // bind away from the detached view.
                objects[position] = null;
            }
        }

        public void bind(int position) {
            // Does nothing for pages the pager has not instantiated; those pick up their data when
            // instantiateItem calls bind.
            if(position >= objects.length) {
                return;
            }
            View layout = (View)objects[position];

            if(layout == null) {
                return;
            }

            imageView = layout.findViewById(R.id.imageview);
            textView = layout.findViewById(R.id.headlineTV);

            imageView.setImageDrawable(images[position]);
            textView.setText(titles[position]);
        }

        @Override
        public void notifyDataSetChanged() {
            // The cache is reset before super runs, because every page is destroyed and
            // re-instantiated and the old length may not match.
            objects = new Object[images.length];
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * startAnim overlays copies of the dots at the current page and its neighbours, onPageScrolled
     * stretches the middle copy, finishUp shrinks it back, and stopAnim restores the real dots.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Page the stretch currently points at; -1 means none.
         */
        int nextPageIdx = -1;
        private ValueAnimator animator;
        private int activeIndicatorIdx;
        /**
         * Copies of the previous, current and next dot are held in slots 0, 1 and 2. Slot 0 or 2
         * stays null at the ends, and the array is null whenever no drag overlay exists.
         */
        View[] tempViews;

        @Override
        public void onPageScrolled(int reference, float positionOffset, int positionOffsetPixels) {
            // reference is the left page of the visible pair. Dragging from page 2 toward 3 gives
            // 2, which is bumped to 3, while dragging toward 1 gives 1, which is below the start
            // page.
            if(reference == activeIndicatorIdx) {
                reference++;
            }

            // Skips the step if the stretch already targets this page, if no drag is running, or
            // if the pages sit exactly aligned.
            if(nextPageIdx == reference || tempViews == null || positionOffset <= 0) {
                return;
            }

            if(animator != null && animator.isRunning()) {
                animator.cancel();
            }

            // This calls stopAnim first, which resets nextPageIdx to -1 and rebuilds the copies
            // from the current pager item.
            startAnim();

            if(reference > activeIndicatorIdx) {
                animator = getWidthAnimator(false);
            }
            else if(reference < activeIndicatorIdx) {
                animator = getNegativeWidthAnimator(false);
            }
            if(animator != null) {
                animator.start();
            }
            nextPageIdx = reference == activeIndicatorIdx ? reference + 1 : reference;
        }

        @NonNull
        private ValueAnimator getWidthAnimator(boolean toOriginal) {
            // Animates the middle copy's width between size and size * 2 + SPACING over 50 ms,
            // growing when toOriginal is false and shrinking when it is true. For example, if size
            // were 10 pixels, the width would go from 10 to 25.
            ValueAnimator animator = ValueAnimator.ofInt(toOriginal ? size * 2 + SPACING : size,
                    toOriginal ? size : size * 2 + SPACING);
            animator.setDuration(50);
            animator.setInterpolator(new FastOutLinearInInterpolator());
            animator.addUpdateListener(animation -> {
                if (tempViews == null || tempViews[1] == null) {
                    return;
                }
                // Only the width changes, so the left edge stays put and the copy extends
                // rightward.
                tempViews[1].getLayoutParams().width = (Integer) animation.getAnimatedValue();
                tempViews[1].requestLayout();
            });
            return animator;
        }

        @NonNull
        private ValueAnimator getNegativeWidthAnimator(boolean toOriginal) {
            ValueAnimator animator = ValueAnimator.ofInt(toOriginal ? size * 2 + SPACING : size,
                    toOriginal ? size : size * 2 + SPACING);
            animator.setDuration(50);
            animator.setInterpolator(new FastOutLinearInInterpolator());
            animator.addUpdateListener(animation -> {
                if(tempViews == null || tempViews[1] == null) {
                    return;
                }
                // Moving X left by the width change keeps the right edge fixed. For example, a
                // width going from 12 to 16 gives delta 4, so X moves 4 pixels left.
                int delta = (Integer) animation.getAnimatedValue() - tempViews[1].getLayoutParams().width;
                tempViews[1].getLayoutParams().width = (Integer) animation.getAnimatedValue();
                tempViews[1].setX(tempViews[1].getX() - delta);
                tempViews[1].requestLayout();
            });
            return animator;
        }

        @Override
        public void onPageSelected(int position) {
            if(tempViews == null) {
                return;
            }

            // Redraws the dots only when an overlay exists and its stretch has finished; otherwise
            // stopAnim redraws them through selectPage.
            if(animator == null || animator.isRunning()) {
                return;
            }

            updateIndicators();
        }

        private void selectPage(int position) {
            activeIndicatorIdx = position;
            updateIndicators();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Settling does nothing, so the stretch holds until the pager goes idle.
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    startAnim();
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    finishUp();
                    break;
                default:
                    break;
            }
        }

        private void finishUp() {
            ValueAnimator animator;

            if(this.animator != null && this.animator.isRunning()) {
                this.animator.cancel();
            }

            if(tempViews == null) {
                stopAnim();
                return;
            }

            // Compares the resting page with the drag's start page to choose which animation
            // undoes the stretch.
            int position = viewPager.getCurrentItem();
            if(position < activeIndicatorIdx) {
                animator = this.animator = getWidthAnimator(true);
                animator.start();
            }
            else if(position > activeIndicatorIdx) {
                // The drag started on the last page when there is no next-dot copy, so there is
                // nothing to shrink toward.
                if(tempViews[1] != null && tempViews[2] != null) {
                    animator = this.animator = getNegativeWidthAnimator(true);
                    animator.start();
                }
                else {
                    stopAnim();
                    return;
                }
            }
            else {
                // Back on the start page the last stretch is played backwards, and if no stretch
                // exists the overlay is simply removed.
                if (this.animator == null) {
                    stopAnim();
                    return;
                }

                this.animator.reverse();
                animator = this.animator;
            }

            // Whether the return animation ends or is cancelled, the overlay is removed
            // afterwards.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    stopAnim();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    stopAnim();
                }
            });
        }

        private void startAnim() {
            stopAnim();

            // The start page is read from the pager at this moment.
            activeIndicatorIdx = viewPager.getCurrentItem();
            tempViews = new View[3];

            // Neighbours are copied only if they exist: for page 0 of three, slots 1 and 2 are
            // filled and slot 0 stays null.
            if(activeIndicatorIdx > 0) {
                indicators[activeIndicatorIdx -1].setVisibility(INVISIBLE);
                tempViews[0] = cloneIndicator(indicators[activeIndicatorIdx - 1]);
            }

            if(activeIndicatorIdx < indicators.length - 1) {
                indicators[activeIndicatorIdx+1].setVisibility(INVISIBLE);
                tempViews[2] = cloneIndicator(indicators[activeIndicatorIdx + 1]);
            }

            indicators[activeIndicatorIdx].setVisibility(INVISIBLE);
            tempViews[1] = cloneIndicator(indicators[activeIndicatorIdx]);
        }

        private void stopAnim() {
            if(tempViews == null) {
                return;
            }

            // Uses the same boundary checks as startAnim, so only copies that were created are
            // removed.
            if(activeIndicatorIdx > 0) {
                indicators[activeIndicatorIdx -1].setVisibility(VISIBLE);
                removeView(tempViews[0]);
            }
            indicators[activeIndicatorIdx].setVisibility(VISIBLE);
            removeView(tempViews[1]);
            if(activeIndicatorIdx < indicators.length - 1) {
                indicators[activeIndicatorIdx+1].setVisibility(VISIBLE);
                removeView(tempViews[2]);
            }

            tempViews = null;

            // Makes the resting page the new start page and redraws all dots.
            selectPage(viewPager.getCurrentItem());
            nextPageIdx = -1;
        }


        private View cloneIndicator(View c) {
            // The copy has no id or constraints and is placed with setX and setY over the
            // original. It shares the original's background Drawable, so it looks the same while
            // the original is hidden.
            View clone = new View(getContext());
            clone.setLayoutParams(new LayoutParams(size, size));
            clone.setX(c.getX());
            clone.setY(c.getY());
            clone.setBackground(c.getBackground());
            addView(clone);
            return clone;
        }
    }
}
