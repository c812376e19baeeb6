/*
 * Helpers for runtime permissions. requestPermission asks the system for a single permission, and
 * isPermissionGranted reads the matching answer out of the arrays passed to
 * onRequestPermissionsResult. PermissionDeniedDialog tells the user that the location permission
 * was denied and can close the activity once it is dismissed.
 */
package com.galdetix.lagmobile.components.unilagpanic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.galdetix.lagmobile.R;

/**
 * Requests runtime permissions and explains when one was denied.
 */
public abstract class PermissionUtils {

    /**
     * Asks for a permission; the answer arrives in the activity's onRequestPermissionsResult.
     */
    public static void requestPermission(AppCompatActivity activity, int requestId, String permission,
                                         boolean finishActivity) {
        // The request id comes back with the answer, which lets the activity tell its requests
        // apart.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
    }

    public static boolean isPermissionGranted(String[] grantPermissions, int[] grantResults, String permission) {
        // The two arrays are parallel: the result at index i belongs to the permission at index i.
        for (int i = 0; i < grantPermissions.length; i++) {
            if (permission.equals(grantPermissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        // The result is also false when the permission is absent, as happens when a cancelled
        // request returns both arrays empty.
        return false;
    }

    /**
     * Says that a permission is missing, and closes the activity on dismissal if asked to.
     */
    public static class PermissionDeniedDialog extends DialogFragment {

        private static final String ARGUMENT_FINISH_ACTIVITY = "finish";

        /**
         * The flag goes into the arguments bundle rather than a field, so it survives when the
         * dialog is recreated.
         */
        public static PermissionDeniedDialog newInstance(boolean finishActivity) {
            Bundle arguments = new Bundle();
            arguments.putBoolean(ARGUMENT_FINISH_ACTIVITY, finishActivity);
            PermissionDeniedDialog dialog = new PermissionDeniedDialog();
            dialog.setArguments(arguments);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.location_permission_denied)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // The getActivity check covers a dialog that is dismissed after its activity is
            // already gone.
            if (getArguments().getBoolean(ARGUMENT_FINISH_ACTIVITY) && getActivity() != null) {
                Toast.makeText(getActivity(), R.string.permission_required_toast, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }
    }
}
