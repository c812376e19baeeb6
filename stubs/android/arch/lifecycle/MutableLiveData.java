// Stand-in for android.arch.lifecycle:livedata-core (not served in any version): LiveData whose
// setters are public; MediatorLiveData and support-fragment's LoaderManagerImpl.LoaderInfo extend it.
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
