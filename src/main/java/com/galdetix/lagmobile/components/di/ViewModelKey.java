/*
 * Dagger map-key annotation for binding methods. Its ViewModel class value becomes the key of that
 * method's entry in the injected map of ViewModel providers.
 */
package com.galdetix.lagmobile.components.di;

import android.arch.lifecycle.ViewModel;

import dagger.MapKey;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MapKey
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target( ElementType.METHOD)
@interface ViewModelKey {
    Class<? extends ViewModel> value();
}
