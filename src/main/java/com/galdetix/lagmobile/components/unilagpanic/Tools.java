/*
 * Small helpers shared by the screens: goToActivity starts an activity by class with a plain
 * intent, and three toast helpers show a message, long for warnings and errors and short for
 * successes.
 */
package com.galdetix.lagmobile.components.unilagpanic;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class Tools {

    public static void goToActivity(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));
    }

    public static void showWarningToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showSuccessToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
