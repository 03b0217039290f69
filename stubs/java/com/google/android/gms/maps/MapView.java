// Stand-in for Google Maps' com.google.android.gms.maps.MapView (the Maps renderer needs Google
// Play services, which this host lacks). An empty FrameLayout that owns one stand-in GoogleMap,
// hands it to getMapAsync callbacks on the main thread and saves/restores its camera.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;

public class MapView extends FrameLayout {

    private static final String KEY_CAMERA_LAT = "map_camera_lat";
    private static final String KEY_CAMERA_LNG = "map_camera_lng";
    private static final String KEY_CAMERA_ZOOM = "map_camera_zoom";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GoogleMap map = new GoogleMap();
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CAMERA_LAT)) {
            map.moveCamera(new LatLng(savedInstanceState.getDouble(KEY_CAMERA_LAT),
                    savedInstanceState.getDouble(KEY_CAMERA_LNG)), savedInstanceState.getFloat(KEY_CAMERA_ZOOM));
        }
    }

    /**
     * The callback runs later on the main thread, as with the real map.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        mainHandler.post(() -> {
            if (!destroyed) {
                callback.onMapReady(map);
            }
        });
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble(KEY_CAMERA_LAT, map.getCameraTarget().latitude);
        outState.putDouble(KEY_CAMERA_LNG, map.getCameraTarget().longitude);
        outState.putFloat(KEY_CAMERA_ZOOM, map.getCameraZoom());
    }

    // Nothing is rendered, so starting, resuming, pausing, stopping and low memory need no work.
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
    }
}
