/*
 * Adjusts an OkHttpClient.Builder on devices below Android 5.1 (API 22) so connections ask for TLS
 * 1.2, and returns the same builder for chaining.
 */
package com.bralemex.compassionuk.utils.CustomRetrofit;

import android.os.Build;

import java.util.Arrays;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

/**
 * Asks for TLS 1.2 on Android versions that do not enable it by default
 */
public class RetrofitTlsEnable {

    public static OkHttpClient.Builder enableTls(OkHttpClient.Builder builder) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            ConnectionSpec tls12 = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build();
            // Replaces the builder's connection specs with TLS 1.2 and cleartext only; on newer
            // devices the builder comes back unchanged.
            builder.connectionSpecs(Arrays.asList(tls12, ConnectionSpec.CLEARTEXT));
        }
        return builder;
    }
}
