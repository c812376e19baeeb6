/*
 * Lets a signed-in student raise a panic alert and view their past panics. onCreate loads the
 * panic user, and initToolbar sets up the server client and fetches the panic history, logging in
 * through AzureAuth first when no matric is known. Each resume refreshes the last known location
 * into latitude and longtitude, and the add-panic dialog refuses to submit without a location and
 * a panic type. Every server reply returns through requestFinished or requestFailed, which branch
 * on the request code. A successful first panic stores the returned panic UUID and type, then
 * opens the description dialog, which sends an update for that UUID.
 */
package com.galdetix.lagmobile.components.unilagpanic;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.adapter.PanicListAdapter;
import com.galdetix.lagmobile.components.Application;
import com.galdetix.lagmobile.components.auth.AuthenticationActivity;
import com.galdetix.lagmobile.components.auth.AzureAuth;
import com.galdetix.lagmobile.model.Panic;
import com.galdetix.lagmobile.model.PanicUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ServerManager is given this activity and reports each result back with the request code it was
 * sent with.
 */
public class MainActivity extends AppCompatActivity implements ServerManager.ServerResponseHandler {

    private static final String LOG_TAG = MainActivity.class.getName();
    /**
     * These three codes tag the server calls so that requestFinished and requestFailed can tell
     * their replies apart.
     */
    private static final int INITIAL_PANIC_REQUEST = 10001;
    private static final int UPDATE_INITIAL_PANIC_REQUEST = 10002;
    private static final int FETCH_USER_PANIC_REQUEST = 10003;
    private FusedLocationProviderClient mFusedLocationClient;

    private ServerManager serverManager;
    private Spinner panicTypeSpinner;
    private EditText panicOthersText;
    private LinearLayout layoutPanicOthers;
    private ProgressDialog progressDialog;
    private ArrayAdapter<String> panicTypeAdapter;
    private PanicListAdapter panicListAdapter;
    private List<Panic> panicList;
    private ListView panicHistoryListView;
    /**
     * The add, describe and detail dialogs all reuse this field, so a delayed dismiss closes
     * whichever dialog was assigned last.
     */
    private Dialog dialog;

    /**
     * Request code for location permission request.
     *
     * @see #onRequestPermissionsResult(int, String[], int[])
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    /**
     * Flag indicating whether a requested permission has been denied after returning in
     * {@link #onRequestPermissionsResult(int, String[], int[])}.
     */
    private boolean mPermissionDenied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panic_main);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // This must run before initToolbar, which reads the matric and name from panicUser.
        panicUser = Application.getPanicUser();

        initToolbar();

        // When no matric is known, initToolbar has already shown a warning and started
        // AuthenticationActivity, and the AzureAuth login is started as well. The widget's panic
        // request is then handled after login, in onTokenReceived.
        if (panicUser.getMatric() == null) {
            login();
        } else {
            // A launch carrying the "triggerInitialPanic" extra opens the add-panic dialog
            // straight away.
            if (getIntent().hasExtra("triggerInitialPanic")) {
                triggerPanicFromWidget();
            }
        }
    }

    private void login() {
        AzureAuth.authUser(this, success -> {
            onTokenReceived(success);
        });
    }

    /**
     * A failed login does nothing further, so the screen stays as initToolbar left it.
     */
    private void onTokenReceived(boolean success) {
        if (success) {
            // panicUser is read again because login updates the application's user. initToolbar
            // then builds a new ServerManager and progress dialog and refetches the history.
            panicUser = Application.getPanicUser();
            initToolbar();

            if (getIntent().hasExtra("triggerInitialPanic")) {
                triggerPanicFromWidget();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result so that AzureAuth can complete an interactive sign-in.
        AzureAuth.handleInteractiveRequestRedirect(requestCode, resultCode, data);
    }

    private void triggerPanicFromWidget() {
        showAddPanicDialog();
    }

    private PanicUser panicUser;

    private JSONObject userDetailsObject;
    private String activePanic;
    private String userCurrentPanicType;
    private String userAccountType;
    private String userAccountID;
    private String userFullName, userDescription;
    private String panicUUID;
    private String selectedPanicType;

    /**
     * Besides setting the title, this creates the serverManager and progressDialog that the submit
     * handlers and server callbacks use. Without a matric it returns early, leaving the user
     * fields null and the add button without a listener.
     */
    private void initToolbar() {
        getSupportActionBar().setTitle("Raise a Panic");

        serverManager = new ServerManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        if (panicUser.getMatric() == null) {
            Tools.showWarningToast(MainActivity.this, "Could not seem to find your data");
            Tools.goToActivity(this, AuthenticationActivity.class);
            return;
        }

        userFullName = panicUser.getName();
        userAccountID = panicUser.getMatric();
        // Account type and description are fixed to student values. The type is sent with each
        // initial panic.
        userAccountType = "student";
        userDescription = "Student";

        findViewById(R.id.fab_add).setOnClickListener(view -> showAddPanicDialog());

        // The reply arrives in the FETCH_USER_PANIC_REQUEST branch of requestFinished, which fills
        // the history list.
        serverManager.fetchUserPanic(userAccountID, FETCH_USER_PANIC_REQUEST);
    }

    /**
     * Both stay null until the first successful location fix. The add-panic submit checks both
     * before sending.
     */
    private Double latitude, longtitude;

    private void getLastKnownLocation() {
        Log.d("getLastKnownLocation", "getLastKnownLocation : Called");

        // The code goes on if either fine or coarse permission is granted, but it only requests
        // the fine permission.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // the location is fetched once the permission is granted
            PermissionUtils.requestPermission(this, LOCATION_PERMISSION_REQUEST_CODE,
                    Manifest.permission.ACCESS_FINE_LOCATION, true);
            return;
        }

        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // getLastLocation can succeed with a null result when no previous fix
                        // exists. That case also shows the warning and leaves any earlier
                        // coordinates in place.
                        if (task.isSuccessful() && task.getResult() != null) {
                            Location currentLocation = task.getResult();
                            Log.i("curLocation", currentLocation.toString());
                            if (currentLocation.toString().length() > 0) {
                                latitude = currentLocation.getLatitude();
                                longtitude = currentLocation.getLongitude();
                            }
                        } else {
                            Tools.showWarningToast(MainActivity.this, "Could not get your Location at the moment. Please turn on location in settings");
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) {
            return;
        }

        if (PermissionUtils.isPermissionGranted(permissions, grantResults,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Fetch the location now that the permission has been granted.
            getLastKnownLocation();
        } else {
            // Permission was denied.
            // Display the missing permission error dialog when the activity resumes.
            mPermissionDenied = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after the error is shown, so the next resume tries for the location
        // again and may request permission again.
        if (mPermissionDenied) {
            // Permission was not granted, display error dialog.
            showMissingPermissionError();
            mPermissionDenied = false;
        } else {
            // Each resume refreshes the coordinates, so a submit uses the last fix that succeeded.
            getLastKnownLocation();
        }
    }

    /**
     * Displays a dialog with error message explaining that the location permission is missing.
     */
    private void showMissingPermissionError() {
        PermissionUtils.PermissionDeniedDialog
                .newInstance(true).show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Index 0 is a prompt and not a real type. The spinner listener treats position 0 as no
     * selection, and "Others" shows a free-text field.
     */
    private String[] panicTypes = {
            "Select Panic Type",
            "Fire",
            "Abduction",
            "Sexual Assault",
            "Others"
    };

    public void showAddPanicDialog() {
        // Resetting the selection stops a choice made in an earlier dialog from carrying over.
        selectedPanicType = null;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_panic);
        dialog.setCancelable(true);

        // The parameters are copied now and applied after show, so the dialog window wraps its
        // content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ((TextView) dialog.findViewById(R.id.user_full_name)).setText(userFullName);
        ((TextView) dialog.findViewById(R.id.user_full_description)).setText(userDescription);

        panicTypeSpinner = dialog.findViewById(R.id.panicType);
        panicTypeAdapter = new ArrayAdapter<String>(MainActivity.this, R.layout.selector_row_item, panicTypes);

        layoutPanicOthers = dialog.findViewById(R.id.layoutPanicOthers);
        panicOthersText = dialog.findViewById(R.id.panicTypeOthers);

        // initializing spinner
        panicTypeSpinner.setAdapter(panicTypeAdapter);

        panicTypeAdapter.notifyDataSetChanged();

        panicTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // At position 0, selectedPanicType becomes null, so submit rejects the request
                // until a real type is picked.
                if (position > 0) {
                    if (panicTypes[position].equals("Others"))
                        layoutPanicOthers.setVisibility(View.VISIBLE);
                    else
                        layoutPanicOthers.setVisibility(View.GONE);

                    selectedPanicType = panicTypes[position];
                } else {
                    layoutPanicOthers.setVisibility(View.GONE);
                    selectedPanicType = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dialog.findViewById(R.id.bt_cancel).setOnClickListener(view -> dialog.dismiss());

        dialog.findViewById(R.id.bt_submit).setOnClickListener(view -> {

            String others = panicOthersText.getText().toString().trim();

            // The location is checked first, so without a fix only the location warning appears,
            // even when no type has been chosen.
            if (latitude != null && longtitude != null) {
                String latlong = latitude + ", " + longtitude;

                if (selectedPanicType == null) {
                    Tools.showWarningToast(MainActivity.this, "You need to select a Panic Type");
                } else {
                    // For "Others", the typed text is sent as the panic type. Empty text is
                    // rejected, and the return keeps the dialog open.
                    if ("Others".equals(selectedPanicType)) {
                        if (others.length() < 1) {
                            Tools.showWarningToast(MainActivity.this, "The Other Panic field cannot be empty");
                            return;
                        }

                        activePanic = others;
                    } else {
                        activePanic = selectedPanicType;
                    }

                    // The add dialog stays open while the request runs. The progress dialog is
                    // closed in requestFinished or requestFailed, and the add dialog is closed
                    // only on success.
                    serverManager.sendInitialPanic(latlong, activePanic, userAccountID, userFullName, userAccountType, INITIAL_PANIC_REQUEST);
                    progressDialog.setTitle("Sending your Panic request");
                    progressDialog.setMessage("Please wait . . .");
                    progressDialog.show();
                }

            } else {
                Tools.showWarningToast(MainActivity.this, "Could not get your Location at the moment. Please turn on location in settings");
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Opened only after a successful initial panic. It relies on the panicUUID and
     * userCurrentPanicType stored from that reply.
     */
    public void showDescribePanicDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_panic_description);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ((TextView) dialog.findViewById(R.id.user_full_name)).setText(userFullName);
        ((TextView) dialog.findViewById(R.id.user_panic_type)).setText("Panic Type : " + userCurrentPanicType);

        EditText description = dialog.findViewById(R.id.panic_description);

        dialog.findViewById(R.id.bt_cancel).setOnClickListener(view -> dialog.dismiss());

        dialog.findViewById(R.id.bt_submit).setOnClickListener(view -> {

            // The current stored coordinates are sent with the description, so the update carries
            // the latest fix.
            String latlong = latitude + ", " + longtitude;
            String finalDescription = description.getText().toString().trim();

            // An empty or whitespace-only description is rejected, and the dialog stays open.
            if (finalDescription.length() < 1) {
                Tools.showWarningToast(MainActivity.this, "Panic Description cannot be empty");
                return;
            }

            serverManager.updateInitialPanic(latlong, panicUUID, finalDescription, UPDATE_INITIAL_PANIC_REQUEST);
            progressDialog.setTitle("Sending your Panic description");
            progressDialog.setMessage("Please wait . . .");
            progressDialog.show();

        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void requestFinished(String response, int requestCode) {
        // The progress dialog is closed for every reply, before the reply is parsed.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        try {
            JSONObject upperJSONObject = new JSONObject(response);
            Log.i("PANICResponse", upperJSONObject.toString());

            // The "response" field holds JSON text that is parsed a second time. If it is missing,
            // optString returns "", which fails to parse and goes to the catch block and then to
            // requestFailed.
            JSONObject responseJSONObject = new JSONObject(upperJSONObject.optString("response"));

            switch (requestCode) {
                case INITIAL_PANIC_REQUEST:
                    // The status is compared as a string. Any value other than "200" goes to
                    // requestFailed, which shows a general toast and not the server message.
                    switch (upperJSONObject.optString("status")) {
                        case "200":
                            // The history is refetched so that the new panic shows in the list.
                            serverManager.fetchUserPanic(userAccountID, FETCH_USER_PANIC_REQUEST);
                            Tools.showSuccessToast(MainActivity.this, responseJSONObject.optString("message"));

                            // These values are kept for showDescribePanicDialog and for the update
                            // request it sends.
                            panicUUID = responseJSONObject.optString("panic_uuid");
                            JSONObject panicJSONObject = new JSONObject(responseJSONObject.optString("panic"));
                            userCurrentPanicType = panicJSONObject.optString("panic_type");

                            // After 2000 ms, whatever dialog the field then holds (normally the
                            // add-panic dialog) is dismissed and the description dialog opens.
                            new Handler().postDelayed(() -> {
                                dialog.dismiss();
                                showDescribePanicDialog();
                            }, 2000);

                            break;
                        default:
                            requestFailed(responseJSONObject.optString("message"), requestCode);
                            break;
                    }
                    break;

                case UPDATE_INITIAL_PANIC_REQUEST:
                    switch (upperJSONObject.optString("status")) {
                        case "200":
                            serverManager.fetchUserPanic(userAccountID, FETCH_USER_PANIC_REQUEST);
                            Tools.showSuccessToast(MainActivity.this, responseJSONObject.optString("message"));

                            // After 2000 ms, the description dialog is dismissed. The history
                            // refresh above runs at the same time.
                            new Handler().postDelayed(() -> dialog.dismiss(), 2000);
                            break;
                        default:
                            requestFailed(responseJSONObject.optString("message"), requestCode);
                            break;
                    }
                    break;

                case FETCH_USER_PANIC_REQUEST:
                    switch (upperJSONObject.optString("status")) {
                        case "200":

                            // Every fetch builds a new list and adapter and attaches them to the
                            // list view. The clear below acts on the new, already empty list.
                            panicList = new ArrayList<>();
                            panicListAdapter = new PanicListAdapter(MainActivity.this, panicList);
                            panicHistoryListView = findViewById(R.id.panicHistoryListView);
                            panicHistoryListView.setAdapter(panicListAdapter);
                            panicList.clear();

                            // "panics" is JSON text that is parsed into an array. If it is missing
                            // or malformed, the catch block handles it.
                            JSONArray panicJSONArray = new JSONArray(responseJSONObject.optString("panics"));

                            // With an empty array the visibility is left unchanged, so the list
                            // and the empty-state text keep their previous state.
                            if (panicJSONArray.length() > 0) {
                                panicHistoryListView.setVisibility(View.VISIBLE);
                                findViewById(R.id.noPanicDescription).setVisibility(View.GONE);

                                for (int i = 0; i < panicJSONArray.length(); i++) {
                                    JSONObject jsonObject = panicJSONArray.getJSONObject(i);

                                    String panicType = jsonObject.optString("panic_type");
                                    String panicLocation = jsonObject.optString("location");
                                    String panicStatus = jsonObject.optString("status");
                                    String panicDescription = jsonObject.optString("description");
                                    String panicCreatedAt = jsonObject.optString("created_at");
                                    String panicPlacedOn = jsonObject.optString("updated_at");
                                    String panicActionTaken = jsonObject.optString("action_taken");
                                    // "updated_at" is passed as the placed-on value. The argument
                                    // order must match the Panic constructor, where the
                                    // description comes before the status.
                                    panicList.add(new Panic(panicType, panicLocation, panicDescription, panicStatus, panicCreatedAt, panicPlacedOn, panicActionTaken));
                                }

                                // The click handler looks up panicList by position, so list rows
                                // must stay in array order. The handler is only set when there is
                                // at least one panic.
                                panicHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        String panicDescription = panicList.get(position).getPanicDescription();
                                        String panicActionTaken = panicList.get(position).getPanicActionTaken();

                                        // This reuses the shared dialog field, so a pending
                                        // delayed dismiss may close this detail dialog.
                                        dialog = new Dialog(MainActivity.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dialog_panic_details);
                                        dialog.setCancelable(true);

                                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                        lp.copyFrom(dialog.getWindow().getAttributes());
                                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                                        ((TextView) dialog.findViewById(R.id.dialog_panic_description)).setText(panicDescription);
                                        ((TextView) dialog.findViewById(R.id.dialog_panic_action_taken)).setText(panicActionTaken);

                                        dialog.findViewById(R.id.bt_cancel).setOnClickListener(view1 -> dialog.dismiss());

                                        dialog.show();
                                        dialog.getWindow().setAttributes(lp);

                                    }
                                });
                            }

                            break;

                        // A "404" status, like any other unmatched status, leaves the list
                        // unchanged and shows no message.
                        case "404":

                            break;
                    }
                    break;
            }
        } catch (JSONException e) {
            // Parse failures are reported with the same request code, so the user gets the toast
            // for that kind of request.
            e.printStackTrace();
            requestFailed(e.getMessage(), requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The response text is ignored, and only the request code picks the toast. Codes not listed
     * here show nothing.
     */
    @Override
    public void requestFailed(String response, int requestCode) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        switch (requestCode) {
            case FETCH_USER_PANIC_REQUEST:
                Tools.showErrorToast(MainActivity.this, "It seems you're currently offline");
                break;
            case INITIAL_PANIC_REQUEST:
            case UPDATE_INITIAL_PANIC_REQUEST:
                Tools.showErrorToast(MainActivity.this, "Your panic could not be sent. Please try again");
                break;
        }
    }
}
