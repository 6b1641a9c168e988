/*
 * Stand-in for Google Play services Maps' com.google.android.gms.maps.GoogleMap (play-services-maps is
 * not served): draws nothing, but keeps the markers, the camera (target and zoom, held between the
 * min and max zoom preferences) and the UI settings, so that a test can read them.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    private float minZoom = 2f;
    private float maxZoom = 21f;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        zoom = clamp(update.zoom != null ? update.zoom : zoom);
    }

    /**
     * This moves the camera at once, where the real map animates and reaches the new camera only
     * later.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMinZoomPreference(float minZoomPreference) {
        minZoom = minZoomPreference;
        zoom = clamp(zoom);
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        maxZoom = maxZoomPreference;
        zoom = clamp(zoom);
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    /** Stand-in only: the markers added so far, for tests */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    private float clamp(float z) {
        return Math.max(minZoom, Math.min(maxZoom, z));
    }
}
