/*
 * Talks to the complaints API through Retrofit for the signed-in student. getComplaints queues a
 * fetch keyed by the matric in Application.tokenResponse and fills a LiveData when the answer
 * arrives. lodgeComplaint hands back a call that has not been run yet. Each call builds a fresh
 * service whose Gson reads dates in the pattern year-month-day hour:minute:second.
 */
package com.galdetix.lagmobile.components;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.galdetix.lagmobile.config.ComplaintsAPI;
import com.galdetix.lagmobile.model.API.complaint.ComplaintResponse;
import com.galdetix.lagmobile.model.API.complaint.GetComplaintsResponse;
import com.galdetix.lagmobile.model.Complaint;
import com.galdetix.lagmobile.service.ComplaintsService;
import com.google.gson.GsonBuilder;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The signed-in student's complaints on the complaints API.
 */
public class ComplaintsCloudApp {

    private static final String LOG_TAG = ComplaintsCloudApp.class.getName();

    /**
     * @return a new LiveData, filled with the student's complaints (null when the call fails)
     */
    public static MutableLiveData<List<ComplaintResponse>> getComplaints() {
        MutableLiveData<List<ComplaintResponse>> complaints = new MutableLiveData<>();
        // tokenResponse is read without a null check, so a student must be signed in first;
        // enqueue returns at once, and Retrofit runs the callback later on Android's main thread,
        // where setValue may be used.
        getService().getComplaints(Application.tokenResponse.getMatric()).enqueue(new Callback<GetComplaintsResponse>() {
            @Override
            public void onResponse(Call<GetComplaintsResponse> call, Response<GetComplaintsResponse> response) {
                // A success code with an empty body is handled like a refusal, so observers see
                // null in both cases.
                if (response.isSuccessful() && response.body() != null) {
                    complaints.setValue(response.body().getComplaints());
                } else {
                    Log.e(LOG_TAG, "Complaints API refused the request: " + response.code());
                    complaints.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<GetComplaintsResponse> call, Throwable t) {
                Log.e(LOG_TAG, "Could not reach the complaints API: " + t.getMessage());
                complaints.setValue(null);
            }
        });
        // This is returned before the request completes, and observers get a value only once one
        // of the callbacks has run.
        return complaints;
    }

    /**
     * @return the call that lodges the complaint, not yet executed
     */
    public static Call<ResponseBody> lodgeComplaint(Complaint complaint) {
        // The caller must enqueue or execute the returned call, because nothing is sent until
        // then.
        return getService().lodgeComplaint(complaint);
    }

    /**
     * A new Retrofit instance is built on every call, so no client state is shared between
     * requests.
     */
    private static ComplaintsService getService() {
        return new Retrofit.Builder()
                .baseUrl(ComplaintsAPI.constructBaseURL())
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
                .build()
                .create(ComplaintsService.class);
    }
}
