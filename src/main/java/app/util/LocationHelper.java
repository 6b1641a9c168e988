/*
 * Reads the newest last known position across the enabled providers when refresh() is called and
 * keeps it for the getters. Nothing is requested from the providers, so the position can be old or
 * missing. Every refresh that finds nothing leaves 0.0, 0.0.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

/**
 * The device's last known location (needs ACCESS_FINE_LOCATION); 0.0, 0.0 while none is known
 */
public class LocationHelper {
    private static final String TAG = LocationHelper.class.getSimpleName();

    private final Context context;
    private double latitude = 0.0;
    private double longitude = 0.0;

    public LocationHelper(Context context) {
        this.context = context;
    }

    /**
     * Takes the newest last known fix of any provider
     */
    @SuppressLint("MissingPermission")
    public void refresh() {
        // Reset first, so a refresh without permission or without a fix does not keep an older
        // position
        latitude = 0.0;
        longitude = 0.0;
        if (context == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location best = null;
        // getProviders(true) returns only the enabled providers
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                // The newest fix wins by getTime; a fix taken at 1000 ms replaces one taken at 900
                // ms
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                Log.e(TAG, "no location from " + provider, e);
            }
        }
        if (best != null) {
            latitude = best.getLatitude();
            longitude = best.getLongitude();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
