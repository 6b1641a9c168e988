package com.bralemex.compassionuk.mycommunity;

import android.util.Log;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.mycommunity.model.ProjectResponse;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.google.gson.Gson;

import helper.ToastHelper;

import l9.b_2;
import l9.t_2;

public class ProjectRequestCallback extends InternetRequest<ProjectResponse> {

    public final MapWeatherFragment owner;

    public ProjectRequestCallback(MapWeatherFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(b_2<ProjectResponse> call, t_2<ProjectResponse> response) {
        Log.i(MapWeatherFragment.getLogTag(), "myProjectApi: [" + response.b() + "] " + new Gson().r(response.a()));
        ProjectResponse projectResponse = response.a();
        projectResponse.getProjectServiceResult().getData();
    }

    @Override
    public void onErrorResponse(b_2<ProjectResponse> call, t_2<ProjectResponse> response) {
        ToastHelper.handleErrorResponse("myProjectApi", response, owner.context);
    }

    @Override
    public void onRequestFailed(b_2<ProjectResponse> call, Throwable t) {
        ToastHelper.showMessage(owner.context, owner.getString(R.string.went_wrong));
        Log.e(MapWeatherFragment.getLogTag(), "myProjectApi: failure", t);
        owner.errorHandler.d(t);
    }

    @Override
    public void onException(b_2<ProjectResponse> call, t_2<ProjectResponse> response, Exception e) {
        ToastHelper.showMessage(owner.context, owner.getString(R.string.went_wrong));
        Log.e(MapWeatherFragment.getLogTag(), "myProjectApi: failure", e);
        owner.errorHandler.d(e);
    }

}
