// Stand-in for Google Play services' location API (play-services-location), which needs the Play
// services app, not to be had here. See FusedLocationProviderClient.
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
