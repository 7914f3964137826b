// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which is not served here:
// a plain renderer that keeps the camera position and markers the app sets; it draws no map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: a new target, and a new zoom unless zoom is NaN. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
