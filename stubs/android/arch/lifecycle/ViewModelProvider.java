// Stand-in for android.arch.lifecycle:viewmodel (not served in any version): looks models up in a
// ViewModelStore and creates missing ones with a Factory. Used by extensions' ViewModelProviders and
// support-fragment's LoaderManagerImpl; AndroidViewModelFactory stays non-final for DefaultFactory.
package android.arch.lifecycle;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

public class ViewModelProvider {
    private static final String DEFAULT_KEY = "android.arch.lifecycle.ViewModelProvider.DefaultKey";

    /** Creates view models of a requested class. */
    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    /** Calls the no-argument constructor. */
    public static class NewInstanceFactory implements Factory {
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            try {
                // Unlike the library's NewInstanceFactory, which calls Class.newInstance and lets
                // an exception thrown by the constructor pass through unwrapped, this stub gets it
                // wrapped in InvocationTargetException, so it surfaces as the RuntimeException
                // below.
                return modelClass.getDeclaredConstructor().newInstance();
            } catch (NoSuchMethodException | InstantiationException | IllegalAccessException
                    | InvocationTargetException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
    }

    /** Calls the (Application) constructor of AndroidViewModels, the no-argument one otherwise. */
    public static class AndroidViewModelFactory extends NewInstanceFactory {
        private static AndroidViewModelFactory sInstance;

        private final Application mApplication;

        public static AndroidViewModelFactory getInstance(Application application) {
            // Unlike the library, which keeps the first factory it creates whatever Application is
            // passed later, this stub replaces the shared factory whenever a different Application
            // is given.
            if (sInstance == null || sInstance.mApplication != application) {
                sInstance = new AndroidViewModelFactory(application);
            }
            return sInstance;
        }

        public AndroidViewModelFactory(Application application) {
            mApplication = application;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            if (!AndroidViewModel.class.isAssignableFrom(modelClass)) {
                return super.create(modelClass);
            }
            try {
                return modelClass.getConstructor(Application.class).newInstance(mApplication);
            } catch (NoSuchMethodException | InstantiationException | IllegalAccessException
                    | InvocationTargetException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
    }

    private final ViewModelStore mStore;
    private final Factory mFactory;

    public ViewModelProvider(ViewModelStoreOwner owner, Factory factory) {
        this(owner.getViewModelStore(), factory);
    }

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        mStore = store;
        mFactory = factory;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        String name = modelClass.getCanonicalName();
        if (name == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        return get(DEFAULT_KEY + ":" + name, modelClass);
    }

    public <T extends ViewModel> T get(String key, Class<T> modelClass) {
        ViewModel existing = mStore.get(key);
        if (modelClass.isInstance(existing)) {
            return modelClass.cast(existing);
        }
        T created = mFactory.create(modelClass);
        mStore.put(key, created);
        return created;
    }
}
