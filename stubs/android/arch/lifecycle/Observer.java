// Stand-in for android.arch.lifecycle:livedata-core (not served in any version): callback that
// LiveData, MediatorLiveData and support-fragment's LoaderManagerImpl deliver values to.
package android.arch.lifecycle;

import android.support.annotation.Nullable;

public interface Observer<T> {
    /** Called with each new value of the observed data. */
    void onChanged(@Nullable T t);
}
