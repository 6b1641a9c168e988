/*
 * Stand-in for Google Play services Maps' com.google.android.gms.maps.CameraUpdate (play-services-maps
 * is not served): a camera move, a new target and/or a new zoom, made by CameraUpdateFactory.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
