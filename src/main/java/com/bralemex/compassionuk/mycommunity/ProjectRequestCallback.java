/*
 * Receives the result of the project request enqueued by MapWeatherFragment and reports it through
 * that fragment. A successful response is only logged, and an error response shows a toast. A
 * failure or exception shows a generic toast, is logged and is recorded with Crashlytics, except a
 * failure on a canceled call, which is ignored.
 */
package com.bralemex.compassionuk.mycommunity;

import android.util.Log;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.mycommunity.model.ProjectResponse;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.google.gson.Gson;

import app.util.ToastHelper;

import retrofit2.Call;
import retrofit2.Response;

public class ProjectRequestCallback extends InternetRequest<ProjectResponse> {

    /**
     * Supplies the context, strings, log tag and Crashlytics instance used by every handler below.
     */
    public final MapWeatherFragment owner;

    public ProjectRequestCallback(MapWeatherFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(Call<ProjectResponse> call, Response<ProjectResponse> response) {
        // Logs the status code and the body turned back into JSON.
        Log.i(MapWeatherFragment.getLogTag(), "myProjectApi: [" + response.code() + "] " + new Gson().toJson(response.body()));
        ProjectResponse projectResponse = response.body();
        projectResponse.getProjectServiceResult().getICPResponseList();
    }

    @Override
    public void onErrorResponse(Call<ProjectResponse> call, Response<ProjectResponse> response) {
        ToastHelper.showResponseError("myProjectApi", response, owner.context);
    }

    @Override
    public void onFailure(Call<ProjectResponse> call, Throwable t) {
        if (call.isCanceled()) return; // the screen was left
        ToastHelper.showToast(owner.context, owner.getString(R.string.went_wrong));
        Log.e(MapWeatherFragment.getLogTag(), "myProjectApi: failure", t);
        owner.errorHandler.recordException(t);
    }

    @Override
    public void onException(Call<ProjectResponse> call, Response<ProjectResponse> response, Exception e) {
        ToastHelper.showToast(owner.context, owner.getString(R.string.went_wrong));
        Log.e(MapWeatherFragment.getLogTag(), "myProjectApi: failure", e);
        owner.errorHandler.recordException(e);
    }

}
