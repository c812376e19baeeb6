/*
 * Dagger component that fills the injected fields of the course registration and results screens
 * (four fragments and two activities) from the bindings in ViewModelModule. It is marked
 * @Singleton, so singleton-scoped bindings are shared within one component, and Application builds
 * exactly one.
 */
package com.galdetix.lagmobile.components.di;

import com.galdetix.lagmobile.components.student_portal.course_reg.CourseRegFragment;
import com.galdetix.lagmobile.components.student_portal.course_reg.RegistrationDetailActivity;
import com.galdetix.lagmobile.components.student_portal.course_reg.RegistrationDetailFragment;
import com.galdetix.lagmobile.components.student_portal.results.ResultDetailFragment;
import com.galdetix.lagmobile.components.student_portal.results.ResultsDetailActivity;
import com.galdetix.lagmobile.components.student_portal.results.ResultsFragment;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = ViewModelModule.class)
public interface AppComponent {
    void inject(CourseRegFragment fragment);

    void inject(RegistrationDetailFragment fragment);

    void inject(RegistrationDetailActivity activity);

    void inject(ResultsFragment fragment);

    void inject(ResultDetailFragment fragment);

    void inject(ResultsDetailActivity activity);
}
