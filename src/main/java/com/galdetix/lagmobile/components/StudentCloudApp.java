/*
 * Fetches the signed-in student's profile, past course registrations and past results from the
 * records API. Each public method sends the session token and the API key, plus a one-entry map
 * that names its request type and wraps the matric. It then passes the Retrofit call and an
 * extractor to deliver, which enqueues the call and fills a fresh LiveData with the extracted part
 * of the answer, or with null on any failure. Every method reads Application.tokenResponse, so
 * sign-in must come first.
 */
package com.galdetix.lagmobile.components;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.galdetix.lagmobile.config.AuthAPI;
import com.galdetix.lagmobile.config.StudentAPI;
import com.galdetix.lagmobile.model.API.student.request.PastCourseRegisteredRequest;
import com.galdetix.lagmobile.model.API.student.request.PastStudentResultRequest;
import com.galdetix.lagmobile.model.API.student.request.StudentProfileRequest;
import com.galdetix.lagmobile.model.API.student.response.PastCourseRegistredResponse;
import com.galdetix.lagmobile.model.API.student.response.PastStudentResultResponse;
import com.galdetix.lagmobile.model.API.student.response.StudentAPIResponse;
import com.galdetix.lagmobile.model.API.student.response.StudentProfileResponse;
import com.galdetix.lagmobile.service.LagStudentService;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The signed-in student's records from the records API, delivered as LiveData (null when a call fails).
 */
public class StudentCloudApp {

    private static final String LOG_TAG = StudentCloudApp.class.getName();

    public static LiveData<StudentProfileResponse> getStudentProfile() {
        // If no student is signed in, tokenResponse is null and this line throws a
        // NullPointerException.
        String matric = Application.tokenResponse.getMatric();
        // Only the first profile is kept; a missing or empty profile list yields null, just as a
        // failed call does, so observers cannot tell these cases apart.
        return deliver(getService().getStudentProfile(getSessionToken(), AuthAPI.API_KEY,
                Collections.singletonMap("StudentProfileRequest", new StudentProfileRequest(matric))),
                response -> response.getStudentProfileResponse() == null || response.getStudentProfileResponse().isEmpty()
                        ? null : response.getStudentProfileResponse().get(0));
    }

    public static LiveData<ArrayList<PastCourseRegistredResponse>> getCourseRegisteration() {
        String matric = Application.tokenResponse.getMatric();
        // The list is passed on exactly as the API returns it, so it may be null even when the
        // call succeeds.
        return deliver(getService().getStudentCourseRegistrations(getSessionToken(), AuthAPI.API_KEY,
                Collections.singletonMap("PastCourseRegisteredRequest", new PastCourseRegisteredRequest(matric))),
                StudentAPIResponse::getPastCourseRegisteredResponse);
    }

    public static LiveData<ArrayList<PastStudentResultResponse>> getStudentResult() {
        String matric = Application.tokenResponse.getMatric();
        return deliver(getService().getStudentResult(getSessionToken(), AuthAPI.API_KEY,
                Collections.singletonMap("PastStudentResultRequest", new PastStudentResultRequest(matric))),
                StudentAPIResponse::getPastStudentResultResponse);
    }

    private static String getSessionToken() {
        return Application.tokenResponse.getSessionToken();
    }

    /**
     * A new service is built for each request, pointed at the base URL from StudentAPI.
     */
    private static LagStudentService getService() {
        return new Retrofit.Builder()
                .baseUrl(StudentAPI.constructBaseURL())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LagStudentService.class);
    }

    /**
     * The type parameter T lets one callback body serve every endpoint, while unwrap decides which
     * part of StudentAPIResponse reaches the observer.
     */
    private static <T> LiveData<T> deliver(Call<StudentAPIResponse> call, Function<StudentAPIResponse, T> unwrap) {
        MutableLiveData<T> data = new MutableLiveData<>();
        call.enqueue(new Callback<StudentAPIResponse>() {
            @Override
            public void onResponse(Call<StudentAPIResponse> call, Response<StudentAPIResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // This runs on the thread where Retrofit delivers callbacks, which is the main
                    // thread on Android, as setValue requires.
                    data.setValue(unwrap.apply(response.body()));
                } else {
                    Log.e(LOG_TAG, "Records API refused the request: " + response.code());
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<StudentAPIResponse> call, Throwable t) {
                Log.e(LOG_TAG, "Could not reach the records API: " + t.getMessage());
                data.setValue(null);
            }
        });
        // The LiveData stays empty until the request completes.
        return data;
    }
}
