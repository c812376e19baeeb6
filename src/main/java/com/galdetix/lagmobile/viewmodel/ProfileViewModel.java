/*
 * Holds the student profile LiveData for the UI. init fetches it only on the first call, and
 * getStudentProfile returns null until init has run.
 */
package com.galdetix.lagmobile.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.galdetix.lagmobile.components.StudentCloudApp;
import com.galdetix.lagmobile.model.API.student.response.StudentProfileResponse;

public class ProfileViewModel extends ViewModel {
    LiveData<StudentProfileResponse> studentProfile;

    public LiveData<StudentProfileResponse> getStudentProfile() {
        return studentProfile;
    }

    public void init() {
        if (studentProfile == null) studentProfile = StudentCloudApp.getStudentProfile();
    }
}
