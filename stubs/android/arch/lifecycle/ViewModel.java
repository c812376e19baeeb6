// Stand-in for android.arch.lifecycle:viewmodel (not served in any version): base class of the
// app's view models and of support-fragment's LoaderManagerImpl.LoaderViewModel.
package android.arch.lifecycle;

public abstract class ViewModel {
    /** Called by ViewModelStore.clear() when this model is no longer used. */
    protected void onCleared() {
    }
}
