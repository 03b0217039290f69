// Stand-in for Google Maps' com.google.android.gms.maps.UiSettings (the Maps renderer needs Google
// Play services, which this host lacks): keeps the map's control settings.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }
}
