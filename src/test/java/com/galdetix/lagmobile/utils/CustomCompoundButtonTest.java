/*
 * Checks that CustomCompoundButton, attached to a CheckBox, swaps its start compound drawable on
 * every change of checked state: one animated vector for checking and another for unchecking. Each
 * drawable is checked to be started by drawing it and asking whether it runs. Checking again must
 * bring back the very same check drawable, so the two animations are kept and reused rather than
 * created anew.
 */
package com.galdetix.lagmobile.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomCompoundButtonTest {

    @Test
    public void checkingAndUncheckingSwapAndStartTheAnimatedChecks() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CheckBox checkBox = new CheckBox(activity);
        // The instance is not kept; the test only needs its effect on checkBox.
        new CustomCompoundButton(checkBox, activity);

        checkBox.setChecked(true);
        // Index 0 of the relative compound drawables is the start drawable.
        Drawable check = checkBox.getCompoundDrawablesRelative()[0];
        assertTrue(runsOnceDrawn(check));

        checkBox.setChecked(false);
        Drawable uncheck = checkBox.getCompoundDrawablesRelative()[0];
        // Unchecking puts in a different drawable from the one used for checking.
        assertNotSame(check, uncheck);
        assertTrue(runsOnceDrawn(uncheck));

        checkBox.setChecked(true);
        // Re-checking reuses the first check drawable instead of building a new one.
        assertSame(check, checkBox.getCompoundDrawablesRelative()[0]);
    }

    /** A started animated vector begins to run when it is first drawn. */
    private static boolean runsOnceDrawn(Drawable drawable) {
        // A small bitmap only supplies a canvas to draw on.
        drawable.draw(new Canvas(Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888)));
        // The cast fails the test if the start drawable is not an AnimatedVectorDrawableCompat.
        return ((AnimatedVectorDrawableCompat) drawable).isRunning();
    }
}
