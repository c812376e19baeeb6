/*
 * Gives a compound button an animated check mark. The forward and reverse vector drawables are
 * built once, and each check change sets one of them as the start drawable and plays it.
 */
package com.galdetix.lagmobile.utils;

import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.app.FragmentActivity;
import android.widget.CompoundButton;

import com.galdetix.lagmobile.R;

public class CustomCompoundButton {
    private final AnimatedVectorDrawableCompat vector;
    private final AnimatedVectorDrawableCompat vectorReverse;

    public CustomCompoundButton(CompoundButton checkBox, FragmentActivity activity) {
        vector = AnimatedVectorDrawableCompat.create(activity, R.drawable.checkbox_vector);
        vectorReverse = AnimatedVectorDrawableCompat.create(activity, R.drawable.checkbox_vector_reverse);

        // Replaces any check-change listener already set on the button; checking plays the forward
        // animation and unchecking plays the reverse.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AnimatedVectorDrawableCompat vector = isChecked ? this.vector: this.vectorReverse;
            checkBox.setCompoundDrawablesRelativeWithIntrinsicBounds(vector, null, null,
                    null);
            vector.start();
        });
    }
}
