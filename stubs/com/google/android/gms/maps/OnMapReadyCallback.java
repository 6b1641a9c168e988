/*
 * Stand-in for Google Play services Maps' com.google.android.gms.maps.OnMapReadyCallback
 * (play-services-maps is not served): the callback SupportMapFragment.getMapAsync hands the map to.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
