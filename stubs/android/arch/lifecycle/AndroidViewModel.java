// Stand-in for android.arch.lifecycle:viewmodel (not served in any version): a ViewModel that knows
// its Application; built by ViewModelProvider.AndroidViewModelFactory.
package android.arch.lifecycle;

import android.app.Application;

public class AndroidViewModel extends ViewModel {
    private final Application mApplication;

    public AndroidViewModel(Application application) {
        mApplication = application;
    }

    @SuppressWarnings("unchecked")
    public <T extends Application> T getApplication() {
        return (T) mApplication;
    }
}
