/*
 * Stand-in for Google Play services' ProviderInstaller (com.google.android.gms:play-services-basement,
 * not served): the JVM's security provider is current already, so the async install reports success
 * on the main thread, as the real one does.
 */
package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class ProviderInstaller {

    public interface ProviderInstallListener {
        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }

    public static void installIfNeededAsync(Context context, ProviderInstallListener listener) {
        // Any thread accepted; Play services requires main thread.
        new Handler(Looper.getMainLooper()).post(listener::onProviderInstalled);
    }
}
