/*
 * Process-wide holder that Android creates at start-up. onCreate stores the instance, builds the
 * Dagger component and initialises AppRepository, and the static fields carry the signed-in
 * session for other classes to read.
 */
package com.galdetix.lagmobile.components;

import com.galdetix.lagmobile.components.di.AppComponent;
import com.galdetix.lagmobile.components.di.DaggerAppComponent;
import com.galdetix.lagmobile.model.API.auth.SessionTokenResponse;
import com.galdetix.lagmobile.model.PanicUser;
import com.galdetix.lagmobile.model.Student;
import com.galdetix.lagmobile.repository.AppRepository;

public class Application extends android.app.Application {

    /** The signed-in student's session with the records API, null before sign-in. */
    public static SessionTokenResponse tokenResponse;
    public static Student student;

    private static Application instance;
    private static AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        // get() and Dp2Px read instance, so both can only be used once onCreate has run.
        instance = this;
        component = DaggerAppComponent.create();
        AppRepository.init(this);
    }

    public static Application get() {
        return instance;
    }

    public static AppComponent getComponent() {
        return component;
    }

    /**
     * @return the signed-in student, or a user with no matric before sign-in
     */
    public static PanicUser getPanicUser() {
        // Before sign-in, callers still get a PanicUser, but with a null matric and a null name.
        if (tokenResponse == null) return new PanicUser(null, null);
        return new PanicUser(tokenResponse.getMatric(), tokenResponse.getDisplayName());
    }

    public static float Dp2Px(int dp) {
        // Scales by the screen's density, so 16 dp at a density of 2.0 gives 32.0 px.
        return dp * instance.getResources().getDisplayMetrics().density;
    }
}
