/*
 * Holds the complaint list for the UI and merges refreshed complaints into it. init fetches the
 * first list once; updateComplaints then subscribes to a fresh fetch, unions its results with the
 * current list and posts the merged list back into the same LiveData.
 */
package com.galdetix.lagmobile.viewmodel;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;

import com.galdetix.lagmobile.components.ComplaintsCloudApp;
import com.galdetix.lagmobile.model.API.complaint.ComplaintResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ComplaintViewModel extends ViewModel {
    private MutableLiveData<List<ComplaintResponse>> complaints;
    private MutableLiveData<List<ComplaintResponse>> newComplaints;

    /**
     * New entries are added first, so for equal elements the HashSet keeps the refreshed copy; the
     * merged list does not keep any order.
     */
    private Observer<List<ComplaintResponse>> updateObserver =
            updatedComplaints -> {
        HashSet<ComplaintResponse> complaintSet = new HashSet<>();
        if (updatedComplaints != null) {
            complaintSet.addAll(updatedComplaints);
        }
        if (complaints.getValue() != null) complaintSet.addAll(complaints.getValue());
        complaints.postValue(new ArrayList<>(complaintSet));
    };

    public ComplaintViewModel() {
    }

    public LiveData<List<ComplaintResponse>> getComplaints() {
        return complaints;
    }

    public LiveData<List<ComplaintResponse>> updateComplaints(LifecycleOwner lifecycleOwner) {
        // Detaching from the previous fetch stops older results from merging in. init must have
        // run first, because the observer reads complaints.
        if (this.newComplaints != null) this.newComplaints.removeObserver(updateObserver);
        this.newComplaints = ComplaintsCloudApp.getComplaints();
        this.newComplaints.observe(lifecycleOwner, updateObserver);
        return complaints;
    }

    public void init() {
        if (complaints == null) complaints = ComplaintsCloudApp.getComplaints();
    }
}
