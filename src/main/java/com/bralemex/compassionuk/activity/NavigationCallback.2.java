package com.bralemex.compassionuk.activity;

import android.util.Log;

import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.google.gson.Gson;

import java.util.List;

import l9.b_2;
import l9.t_2;

import model.AppVersion;

public class NavigationCallback extends InternetRequest<List<AppVersion>> {
    private final SplashActivity splashActivity;

    public NavigationCallback(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onSuccess(b_2<List<AppVersion>> call, t_2<List<AppVersion>> response) {
        Log.i(SplashActivity.getTag(), "getNavigationApi: [" + response.b() + "] " + new Gson().r(response.a()));

        String[] appVerName = splashActivity.appVersion.split("\\.");
        boolean isUpdate = false;
        String[] versionCode = new String[0];

        if (response.a() != null) {
            versionCode = (response.a().get(0).getVersion()).split("\\.");
        }
        if (versionCode.length >= appVerName.length) {
            // Compare only the parts both version names have
            for (int i = 0; i < appVerName.length; i++) {
                int result = 0;
                if (Integer.parseInt(appVerName[i]) < Integer.parseInt(versionCode[i])) {
                    result = 3;
                }
                if (Integer.parseInt(appVerName[i]) == Integer.parseInt(versionCode[i])) {
                    result = 2;
                }
                if (Integer.parseInt(appVerName[i]) > Integer.parseInt(versionCode[i])) {
                    result = 1;
                }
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
    public void onUnsuccessful(b_2<List<AppVersion>> call, t_2<List<AppVersion>> response) {
        splashActivity.logger.c("E/" + SplashActivity.getTag() + ": getNavigationApi: [" + response.b() + "] " + response.d().w());
        SplashActivity.openMainActivityStatic(splashActivity);
    }

    @Override
    public void onFailure(b_2<List<AppVersion>> call, t_2<List<AppVersion>> response, Exception e) {
        Log.e(SplashActivity.getTag(), "getNavigationApi: failure" , e);
        splashActivity.logger.d(e);
        SplashActivity.openMainActivityStatic(splashActivity);
    }

    @Override
    public void onError(b_2<List<AppVersion>> call, Throwable t) {
        Log.e(SplashActivity.getTag(), "getNavigationApi: failure" , t);
        splashActivity.logger.d(t);
        SplashActivity.openMainActivityStatic(splashActivity);
    }
}
