// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate (the Maps renderer needs
// Google Play services, which this host lacks): a camera move to a target at a zoom level.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
