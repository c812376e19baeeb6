// Stand-in for android.arch.lifecycle:livedata-core (not served in any version): observable value
// holder that respects lifecycles. Served code relies on it: MediatorLiveData (getVersion,
// observeForever, removeObserver), ComputableLiveData and support-fragment's LoaderManagerImpl.
package android.arch.lifecycle;

import android.arch.core.executor.ArchTaskExecutor;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike the library's LiveData, which throws if observe, observeForever, removeObserver or
 * removeObservers is called off the main thread, this stub does not check the thread for them.
 */
public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();
    private static final int START_VERSION = -1;

    private final Map<Observer<T>, ObserverWrapper> mObservers = new LinkedHashMap<>();
    private int mActiveCount;
    private Object mData = NOT_SET;
    private int mVersion = START_VERSION;
    private boolean mDispatching;
    private boolean mDispatchAgain;

    private final Object mPostLock = new Object();
    private Object mPendingData = NOT_SET;
    private final Runnable mPostValueRunnable = new Runnable() {
        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            Object value;
            synchronized (mPostLock) {
                value = mPendingData;
                mPendingData = NOT_SET;
            }
            setValue((T) value);
        }
    };

    /** Observes while owner is at least STARTED; forgets the observer when owner is DESTROYED. */
    public void observe(LifecycleOwner owner, Observer<T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        BoundObserver wrapper = new BoundObserver(owner, observer);
        ObserverWrapper existing = mObservers.get(observer);
        if (existing != null) {
            if (!existing.isBoundTo(owner)) {
                throw new IllegalArgumentException(
                        "Cannot add the same observer with different lifecycles");
            }
            return;
        }
        mObservers.put(observer, wrapper);
        owner.getLifecycle().addObserver(wrapper);
    }

    /** Observes until removeObserver, whatever the lifecycles. */
    public void observeForever(Observer<T> observer) {
        ObserverWrapper existing = mObservers.get(observer);
        if (existing instanceof LiveData.BoundObserver) {
            throw new IllegalArgumentException(
                    "Cannot add the same observer with different lifecycles");
        }
        if (existing != null) {
            return;
        }
        ObserverWrapper wrapper = new AlwaysActiveObserver(observer);
        mObservers.put(observer, wrapper);
        wrapper.setActive(true);
    }

    public void removeObserver(Observer<T> observer) {
        ObserverWrapper wrapper = mObservers.remove(observer);
        if (wrapper != null) {
            wrapper.detach();
            wrapper.setActive(false);
        }
    }

    public void removeObservers(LifecycleOwner owner) {
        for (Map.Entry<Observer<T>, ObserverWrapper> entry : new ArrayList<>(mObservers.entrySet())) {
            if (entry.getValue().isBoundTo(owner)) {
                removeObserver(entry.getKey());
            }
        }
    }

    /** Hands the value over to the main thread; only the last of several quick posts is set. */
    protected void postValue(T value) {
        boolean schedule;
        synchronized (mPostLock) {
            schedule = mPendingData == NOT_SET;
            mPendingData = value;
        }
        if (schedule) {
            ArchTaskExecutor.getInstance().postToMainThread(mPostValueRunnable);
        }
    }

    /** Sets the value and dispatches it to active observers; main thread only. */
    protected void setValue(T value) {
        if (!ArchTaskExecutor.getInstance().isMainThread()) {
            throw new IllegalStateException("Cannot invoke setValue on a background thread");
        }
        mVersion++;
        mData = value;
        dispatch(null);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public T getValue() {
        return mData == NOT_SET ? null : (T) mData;
    }

    int getVersion() {
        return mVersion;
    }

    /** Called when the number of active observers goes from 0 to 1. */
    protected void onActive() {
    }

    /** Called when the number of active observers goes from 1 to 0. */
    protected void onInactive() {
    }

    public boolean hasObservers() {
        return !mObservers.isEmpty();
    }

    public boolean hasActiveObservers() {
        return mActiveCount > 0;
    }

    // Delivers to one observer (just became active) or to all; a dispatch requested while one runs
    // restarts the running one over all observers instead of nesting.
    private void dispatch(ObserverWrapper only) {
        if (mDispatching) {
            mDispatchAgain = true;
            return;
        }
        mDispatching = true;
        try {
            do {
                mDispatchAgain = false;
                if (only != null) {
                    deliver(only);
                    only = null;
                } else {
                    for (ObserverWrapper wrapper : new ArrayList<>(mObservers.values())) {
                        deliver(wrapper);
                        if (mDispatchAgain) {
                            break;
                        }
                    }
                }
            } while (mDispatchAgain);
        } finally {
            mDispatching = false;
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(ObserverWrapper wrapper) {
        if (!wrapper.mActive) {
            return;
        }
        if (!wrapper.shouldBeActive()) {
            wrapper.setActive(false);
            return;
        }
        if (wrapper.mLastVersion >= mVersion) {
            return;
        }
        wrapper.mLastVersion = mVersion;
        wrapper.mObserver.onChanged((T) mData);
    }

    private abstract class ObserverWrapper {
        final Observer<T> mObserver;
        boolean mActive;
        int mLastVersion = START_VERSION;

        ObserverWrapper(Observer<T> observer) {
            mObserver = observer;
        }

        abstract boolean shouldBeActive();

        boolean isBoundTo(LifecycleOwner owner) {
            return false;
        }

        void detach() {
        }

        void setActive(boolean active) {
            if (active == mActive) {
                return;
            }
            mActive = active;
            mActiveCount += active ? 1 : -1;
            if (active && mActiveCount == 1) {
                onActive();
            }
            if (!active && mActiveCount == 0) {
                onInactive();
            }
            if (mActive) {
                dispatch(this);
            }
        }
    }

    private class AlwaysActiveObserver extends ObserverWrapper {
        AlwaysActiveObserver(Observer<T> observer) {
            super(observer);
        }

        @Override
        boolean shouldBeActive() {
            return true;
        }
    }

    private class BoundObserver extends ObserverWrapper implements GenericLifecycleObserver {
        final LifecycleOwner mOwner;

        BoundObserver(LifecycleOwner owner, Observer<T> observer) {
            super(observer);
            mOwner = owner;
        }

        @Override
        boolean shouldBeActive() {
            return mOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }

        @Override
        boolean isBoundTo(LifecycleOwner owner) {
            return mOwner == owner;
        }

        @Override
        void detach() {
            mOwner.getLifecycle().removeObserver(this);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(mObserver);
                return;
            }
            setActive(shouldBeActive());
        }
    }
}
