/*
 * Supplies drawables for images found in HTML converted by HtmlToSpannedConverter, loading each
 * source asynchronously with Picasso. getDrawable returns a wrapper drawable at once. Picasso then
 * calls the wrapper's Target methods: onPrepareLoad first, with the loading image scaled to the
 * reported size, then onBitmapLoaded with the real bitmap. Each time the wrapped drawable changes,
 * the TextView's text is set to itself so it lays out again with the new bounds. The width and
 * height fields carry the size from getDrawable to onPrepareLoad.
 */
package com.galdetix.lagmobile.components.feeds;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.components.Application;
import com.galdetix.lagmobile.utils.HtmlToSpannedConverter;

public class ImageGetter implements HtmlToSpannedConverter.ImageGetter {

    private final int max_width;
    private TextView textView = null;
    private int max_height;
    private int width;
    private int height;

    @Override
    public Drawable getDrawable(String source, int width, int height) {
        BitmapDrawablePlaceHolder bitmapDrawablePlaceHolder = new BitmapDrawablePlaceHolder();

        // Kept on the outer object for onPrepareLoad to scale the placeholder. Any later
        // getDrawable call overwrites them.
        this.width = width; this.height = height;

        // centerInside with resize fits the image within max_width by max_height while keeping its
        // aspect ratio. NO_CACHE makes Picasso skip its disk cache for this request.
        Picasso.get()
                .load(source)
                .placeholder(R.drawable.unknown_image)
                .resize(max_width, max_height)
                .centerInside()
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(bitmapDrawablePlaceHolder);

        return bitmapDrawablePlaceHolder;
    }

    public ImageGetter(int max_width, int max_height, TextView textView) {
        super();

        this.max_height = max_height;
        this.max_width = max_width;
        this.textView = textView;
    }

    /**
     * The drawable handed to the text layout. It paints whatever drawable was last set, and
     * nothing before the first callback.
     */
    private class BitmapDrawablePlaceHolder extends BitmapDrawable implements Target {

        protected Drawable drawable;

        @Override
        public void draw(final Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        /**
         * The wrapper and the wrapped drawable get the same bounds so the span reserves exactly
         * the drawn size. Resetting the text forces the TextView to measure the spans again.
         */
        public void setDrawable(Drawable drawable, int width, int height) {
            this.drawable = drawable;
            drawable.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);

            if (textView != null) {
                textView.setText(textView.getText());
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            BitmapDrawable d = new BitmapDrawable(Application.get().getResources(), bitmap);
            setDrawable(d, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            System.out.println("Failed to load image: " + e.getMessage());
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // The larger ratio scales the reported size down to fit the limits. For example, width
            // 800, height 400 and a 400 by 400 limit give ratios 2 and 1, so the placeholder is
            // drawn at 400 by 200. A size of 0 keeps ratio 1.
            float ratioX = width > 0 ? (float) width/max_width :1F;
            float ratioY = height > 0 ? (float)height/max_height : 1F;
            float scaleRatio = ratioX > ratioY ? ratioX : ratioY;

            setDrawable(placeHolderDrawable, (int) (width/scaleRatio), (int) (height/scaleRatio));
        }
    }
}
