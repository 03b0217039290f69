// Stand-in for Google Play services' com.google.android.gms.location.LocationServices (the fused
// location provider needs Google Play services, which this host lacks).
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
