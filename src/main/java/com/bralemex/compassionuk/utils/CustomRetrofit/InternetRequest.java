/*
 * Wraps Retrofit's Callback so every request of the app handles its results the same way.
 * onResponse hides the optional ProgressHelper, asks isSuccessResponse which branch to take, and
 * calls onSuccess or onErrorResponse; anything these throw goes to onException instead of escaping
 * the callback. onFailure hides the loader, logs and reports the throwable, and shows a toast
 * unless the call was cancelled. init must run with a Context before the toasts and the default
 * error handling can use appContext.
 */
package com.bralemex.compassionuk.utils.CustomRetrofit;

import android.content.Context;
import android.util.Log;

import com.compassionch.compassionapp.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

import app.util.ToastHelper;
import helpers.ProgressHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's Retrofit callback: hides the loader, then hands a response on to
 * onSuccess or onErrorResponse, an exception thrown there to onException,
 * and a transport failure to onFailure.
 */
public abstract class InternetRequest<T> implements Callback<T> {
    private static final String TAG = InternetRequest.class.getSimpleName();
    /**
     * Static and shared by every request; init stores the application context, so holding it does
     * not keep an Activity alive.
     */
    public static Context appContext;
    public ProgressHelper progressHelper;

    public static void init(Context ctx) {
        appContext = ctx.getApplicationContext();
    }

    public InternetRequest() {
    }

    public InternetRequest(ProgressHelper progressHelper) {
        this.progressHelper = progressHelper;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (progressHelper != null) {
            // Hidden before any branch runs, so the loader goes away even when a handler throws.
            progressHelper.hide();
        }
        try {
            if (isSuccessResponse(call, response)) {
                onSuccess(call, response);
            } else {
                onErrorResponse(call, response);
            }
        } catch (Exception e) {
            onException(call, response, e);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (progressHelper != null) {
            progressHelper.hide();
        }
        Log.e(TAG, "request failed", t);
        FirebaseCrashlytics.getInstance().recordException(t);
        // No toast before init or for a cancelled call, though the failure is still logged and
        // reported.
        if (appContext != null && !call.isCanceled()) {
            ToastHelper.showToast(appContext, appContext.getString(R.string.went_wrong));
        }
    }

    public boolean isSuccessResponse(Call<T> call, Response<T> response) {
        return response.isSuccessful();
    }

    public abstract void onSuccess(Call<T> call, Response<T> response) throws IOException;

    public void onErrorResponse(Call<T> call, Response<T> response) throws IOException {
        // Default for a non-success status: hands the request's encoded path and the response to
        // ToastHelper; subclasses override it to handle errors themselves.
        ToastHelper.showResponseError(call.request().url().encodedPath(), response, appContext);
    }

    public void onException(Call<T> call, Response<T> response, Exception e) {
        Log.e(TAG, "handling the response failed", e);
        FirebaseCrashlytics.getInstance().recordException(e);
    }
}
