/*
 * Dagger bindings that put StudentSessionViewModel into a map keyed by its class, and that supply
 * LagmobileViewModelFactory wherever a ViewModelProvider.Factory is requested.
 */
package com.galdetix.lagmobile.components.di;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.galdetix.lagmobile.viewmodel.StudentSessionViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

@Module
abstract class ViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(StudentSessionViewModel.class)
    abstract ViewModel bindStudentSessionViewModel(StudentSessionViewModel viewModel);

    @Binds
    abstract ViewModelProvider.Factory bindViewModelFactory(LagmobileViewModelFactory factory);
}
