// Stand-in for android.arch.lifecycle:viewmodel (not served in any version): keyed holder of the
// view models of one activity or fragment, cleared by support-fragment when it is finally destroyed.
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewModelStore {
    private final HashMap<String, ViewModel> mModels = new HashMap<>();

    final void put(String key, ViewModel model) {
        ViewModel previous = mModels.put(key, model);
        // Putting the same model again skips onCleared, unlike the library.
        if (previous != null && previous != model) {
            previous.onCleared();
        }
    }

    final ViewModel get(String key) {
        return mModels.get(key);
    }

    /** Tells every stored model it is no longer used and forgets them all. */
    public final void clear() {
        List<ViewModel> models = new ArrayList<>(mModels.values());
        mModels.clear();
        for (ViewModel model : models) {
            model.onCleared();
        }
    }
}
