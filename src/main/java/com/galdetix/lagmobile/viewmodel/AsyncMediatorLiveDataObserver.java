/*
 * Counts setValue calls and forwards a value to the wrapped MediatorLiveData only once noOfEvents
 * calls have arrived; every later call forwards too.
 */
package com.galdetix.lagmobile.viewmodel;

import android.arch.lifecycle.MediatorLiveData;

public class AsyncMediatorLiveDataObserver<T> {
    private MediatorLiveData<T> mediatorLiveData;
    public final int noOfEvents;
    private int count;

    AsyncMediatorLiveDataObserver(MediatorLiveData<T> mediatorLiveData, int noOfEvents) {
        this.mediatorLiveData = mediatorLiveData;
        this.noOfEvents = noOfEvents;
        this.count = 0;
    }

    /**
     * synchronized keeps the counter increment atomic across threads.
     */
    public synchronized void setValue(T value) {
        if(++count >= noOfEvents) {
            mediatorLiveData.setValue(value);
        }
    }
}
