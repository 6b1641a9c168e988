/*
 * Handles the reply to the navigation menu request started in MainActivity.fetchNavigation and
 * writes results straight into that activity's public fields. A successful reply replaces
 * navigationItems and installs a new NavigationAdapter on the existing list. Failures and
 * exceptions are logged and recorded in Crashlytics, while error responses add the status code and
 * error body to the Crashlytics log.
 */
package com.bralemex.compassionuk.activity;

import android.util.Log;

import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import drawer.NavigationAdapter;

import retrofit2.Call;
import retrofit2.Response;

import navigation.NavigationItem;

/**
 * Callbacks used for calls to the Navigation API
 */
public class NavigationCallback extends InternetRequest<List<NavigationItem>> {
    /**
     * The activity whose menu fields this callback updates, held for the life of the request.
     */
    public final MainActivity activity;

    public NavigationCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onException(Call<List<NavigationItem>> call, Response<List<NavigationItem>> response, Exception throwable) {
        Log.e(MainActivity.getTag(), "getNavigationApi: failure", throwable);
        activity.crashlytics.recordException(throwable);
    }

    @Override
    public void onFailure(Call<List<NavigationItem>> call, Throwable t) {
        Log.e(MainActivity.getTag(), "getNavigationApi: failure", t);
        activity.crashlytics.recordException(t);
    }

    @Override
    public void onSuccess(Call<List<NavigationItem>> call, Response<List<NavigationItem>> response) {
        Log.i(MainActivity.getTag(), "getNavigationApi: [" + response.code() + "] " + new Gson().toJson(response.body()));
        activity.navigationItems = response.body();
        // The new adapter replaces the one created in initNavigationMenu; item clicks still work
        // because onNavigationItemClick reads activity.navigationItems.
        activity.navigationAdapter = new NavigationAdapter(activity, activity.navigationItems);
        activity.navigationList.setAdapter(activity.navigationAdapter);
        activity.navigationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(Call<List<NavigationItem>> call, Response<List<NavigationItem>> response) throws IOException {
        // Error responses go only to the Crashlytics log, not to logcat.
        activity.crashlytics.log(
                "E/" + MainActivity.getTag() +
                        ": getNavigationApi: [" + response.code() + "] " +
                        response.errorBody().string()
        );
    }
}
