/*
 * Handles the reply to the app-version request made by the splash screen and decides where the
 * splash screen goes next. On a successful reply it splits the installed version name and the
 * first server version name on dots, then compares them part by part as integers. If a server part
 * is larger first, it shows the update dialog; otherwise it opens the main screen. Error replies,
 * exceptions and network failures are logged and then continue to the main screen, so each
 * callback ends in one of the two SplashActivity navigation calls.
 */
package com.bralemex.compassionuk.activity;

import android.util.Log;

import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import model.AppVersion;

/**
 * Keeps the splash activity it was built for, reading that activity's installed version name and
 * logger and calling back into it once per reply.
 */
public class AppVersionCallback extends InternetRequest<List<AppVersion>> {
    private final SplashActivity splashActivity;

    public AppVersionCallback(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onSuccess(Call<List<AppVersion>> call, Response<List<AppVersion>> response) {
        Log.i(SplashActivity.getTag(), "getNavigationApi: [" + response.code() + "] " + new Gson().toJson(response.body()));

        // appVersion is filled in SplashActivity.onCreate from the package info; the dot is
        // escaped because split takes a regular expression.
        String[] appVerName = splashActivity.appVersion.split("\\.");
        boolean isUpdate = false;
        // Starts empty so that a null body skips the comparison and falls through to the main
        // screen.
        String[] latestVerName = new String[0];

        if (response.body() != null) {
            // Only the first entry of the server list is read as the latest version.
            latestVerName = (response.body().get(0).getVersion()).split("\\.");
        }
        if (latestVerName.length > 0) {
            // Compare only the parts both version names have
            for (int i = 0; i < Math.min(appVerName.length, latestVerName.length); i++) {
                // Result codes: 3 means the installed part is lower, 2 equal, 1 higher. Example:
                // installed 1.2.3 against latest 1.3 gives 2 at index 0 and 3 at index 1, so an
                // update is offered; installed 1.4 against 1.3 stops at index 1 with 1 and no
                // update.
                int result = 0;
                if (Integer.parseInt(appVerName[i]) < Integer.parseInt(latestVerName[i])) {
                    result = 3;
                }
                if (Integer.parseInt(appVerName[i]) == Integer.parseInt(latestVerName[i])) {
                    result = 2;
                }
                if (Integer.parseInt(appVerName[i]) > Integer.parseInt(latestVerName[i])) {
                    result = 1;
                }
                // Equal parts move on to the next index, so the first unequal part decides and a
                // higher earlier part is never overridden by a lower later one.
                if (result == 3) {
                    isUpdate = true;
                    break;
                } else if (result == 1) {
                    break;
                }
            }
        }

        if (isUpdate) {
            SplashActivity.showUpdateDialogStatic(splashActivity);
        } else {
            SplashActivity.openMainActivityStatic(splashActivity);
        }
    }

    @Override
    public void onErrorResponse(Call<List<AppVersion>> call, Response<List<AppVersion>> response) throws IOException {
        // Reads the error body as text into the crash log before moving on.
        splashActivity.logger.log("E/" + SplashActivity.getTag() + ": getNavigationApi: [" + response.code() + "] " + response.errorBody().string());
        SplashActivity.openMainActivityStatic(splashActivity);
    }

    @Override
    public void onException(Call<List<AppVersion>> call, Response<List<AppVersion>> response, Exception e) {
        Log.e(SplashActivity.getTag(), "getNavigationApi: failure" , e);
        splashActivity.logger.recordException(e);
        SplashActivity.openMainActivityStatic(splashActivity);
    }

    @Override
    public void onFailure(Call<List<AppVersion>> call, Throwable t) {
        // Network failures are logged locally and recorded with Crashlytics, then the user
        // proceeds without a version check.
        Log.e(SplashActivity.getTag(), "getNavigationApi: failure" , t);
        splashActivity.logger.recordException(t);
        SplashActivity.openMainActivityStatic(splashActivity);
    }
}
