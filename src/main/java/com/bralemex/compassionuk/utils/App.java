/*
 * Application subclass that, once onCreate runs, publishes itself and its application context
 * through static fields, so code holding no Context can reach them.
 */
package com.bralemex.compassionuk.utils;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

public class App extends MultiDexApplication {
    public static App instance;
    public static Context appContext;

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics stay null until these assignments run, so any read before
        // Application.onCreate returns null.
        instance = this;
        appContext = getApplicationContext();
    }
}
