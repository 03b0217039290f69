// Stand-in for Google Maps' com.google.android.gms.maps.OnMapReadyCallback (the Maps renderer
// needs Google Play services, which this host lacks).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
