/*
 * Checks that a line of text too long for its width wraps inside a BulletTextViewLayout instead of
 * running past the layout's right edge.
 */
package com.galdetix.lagmobile.components.custom;

import android.view.View.MeasureSpec;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BulletTextViewLayoutTest {

    @Test
    public void longLineWrapsBesideItsBullet() {
        BulletTextViewLayout layout = new BulletTextViewLayout(RuntimeEnvironment.getApplication());
        TextView line = layout.addText("First semester of the 2017/2018 session, with its courses and their results");

        // Width is fixed at exactly 100 px while height may grow to 2000, so the long text has to
        // wrap onto more lines rather than widen the layout.
        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        // The text view's right edge must stay within the layout's width.
        assertTrue(line.getRight() <= layout.getWidth());
    }
}
