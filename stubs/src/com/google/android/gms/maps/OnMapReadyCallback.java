// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which is not served here:
// a plain renderer that keeps the camera position and markers the app sets; it draws no map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
