package com.bralemex.compassionuk.activity;

import android.util.Log;

import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.google.gson.Gson;

import java.util.List;

import drawer.NavigationAdapter;

import l9.b_2;
import l9.t_2;

import navigation.NavigationItem;

/**
 * Callbacks used for calls to the Navigation API
 */
public class NavigationCallback extends InternetRequest<List<NavigationItem>> {
    public final MainActivity activity;

    public NavigationCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseFailure(b_2<List<NavigationItem>> call, t_2<List<NavigationItem>> response, Exception throwable) {
        Log.e(MainActivity.getTag(), "getNavigationApi: failure", throwable);
        activity.session.d(throwable);
    }

    @Override
    public void onCallFailure(b_2<List<NavigationItem>> call, Throwable t) {
        Log.e(MainActivity.getTag(), "getNavigationApi: failure", t);
        activity.session.d(t);
    }

    @Override
    public void onResponseSuccess(b_2<List<NavigationItem>> call, t_2<List<NavigationItem>> response) {
        Log.i(MainActivity.getTag(), "getNavigationApi: [" + response.b() + "] " + new Gson().r(response.a()));
        activity.navigationItems = response.a();
        activity.navigationAdapter = new NavigationAdapter(activity, activity.navigationItems);
        activity.navigationList.setAdapter(activity.navigationAdapter);
        activity.navigationAdapter.h();
    }

    @Override
    public void onResponseError(b_2<List<NavigationItem>> call, t_2<List<NavigationItem>> response) {
        activity.session.c(
                "E/" + MainActivity.getTag() +
                        ": getNavigationApi: [" + response.b() + "] " +
                        response.d().w()
        );
    }
}
