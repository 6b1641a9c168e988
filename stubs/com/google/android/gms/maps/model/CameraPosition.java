/*
 * Stand-in for Google Play services Maps' com.google.android.gms.maps.model.CameraPosition
 * (play-services-maps is not served): where GoogleMap's camera looks and how far it is zoomed.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * Accepts a null target, which Maps rejects.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
