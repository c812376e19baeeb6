/*
 * Builds ViewModel instances for ViewModelProvider from an injected map of providers keyed by
 * ViewModel class. create first looks up the exact class requested. If that fails, it uses the
 * first entry whose key is a subtype of the requested type. If neither matches, it throws
 * IllegalArgumentException.
 */
package com.galdetix.lagmobile.components.di;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public class LagmobileViewModelFactory implements ViewModelProvider.Factory {

    private final Map<Class<? extends ViewModel>, Provider<ViewModel >> creators;

    @Inject
    public LagmobileViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
        this.creators = creators;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Provider<? extends  ViewModel> creator = creators.get(modelClass);

        if (creator == null) {

            // When several registered classes are subtypes of the requested type, the winner
            // depends on the map's iteration order.
            for (Map.Entry<Class<? extends ViewModel>, Provider<ViewModel>> entry : creators.entrySet()) {
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    creator = entry.getValue();
                    break;
                }
            }
        }
        if (creator == null ) {
            throw new IllegalArgumentException("unknown model class " + modelClass);
        }
        try {
            return (T) creator.get();
        } catch (Exception e) {
            // Any exception from the provider is rethrown unchecked, with the original kept as the
            // cause.
            throw new RuntimeException(e);
        }
    }
}
