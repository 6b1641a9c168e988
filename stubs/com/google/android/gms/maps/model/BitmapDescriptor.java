/*
 * Stand-in for Google Play services Maps' com.google.android.gms.maps.model.BitmapDescriptor
 * (play-services-maps is not served): a marker image, here only the drawable resource it names.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    /** Stand-in only: the drawable resource id given to BitmapDescriptorFactory.fromResource */
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
