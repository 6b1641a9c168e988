/*
 * Receives the result of the project request started by ProjectFragment and writes it into that
 * fragment's views. Failures are reported with a toast, a log entry under the fragment's tag and a
 * Crashlytics record, using the fragment's context and crashReporter.
 */
package community;

import android.util.Log;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.mycommunity.model.ICPResponseList;
import com.bralemex.compassionuk.mycommunity.model.ProjectResponse;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.util.ToastHelper;

public class ProjectCallback extends InternetRequest<ProjectResponse> {

    private final ProjectFragment fragment;

    public ProjectCallback(ProjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(Call<ProjectResponse> call, Response<ProjectResponse> response) {
        // Hands the error response to the shared helper with the request name and the host
        // activity.
        ToastHelper.showResponseError("myProjectApi", response, fragment.context);
    }

    @Override
    public void onException(Call<ProjectResponse> call,
                                      Response<ProjectResponse> response,
                                      Exception e) {
        ToastHelper.showToast(fragment.context, fragment.getString(R.string.went_wrong));
        Log.e(ProjectFragment.getLogTag(), "myProjectApi: failure", e);
        fragment.crashReporter.recordException(e);
    }

    @Override
    public void onFailure(Call<ProjectResponse> call, Throwable t) {
        if (call.isCanceled()) return; // the screen was left
        ToastHelper.showToast(fragment.context, fragment.getString(R.string.went_wrong));
        Log.e(ProjectFragment.getLogTag(), "myProjectApi: failure", t);
        fragment.crashReporter.recordException(t);
    }

    @Override
    public void onSuccess(Call<ProjectResponse> call,
                          Response<ProjectResponse> response) {
        // Logs the status code and the body, re-serialised to JSON with Gson.
        Log.i(ProjectFragment.getLogTag(), "myProjectApi: [" + response.code() + "] " + new Gson().toJson(response.body()));

        // Only the first entry of the returned list is read.
        List<ICPResponseList> projectList = response.body().getProjectServiceResult().getICPResponseList();
        // The number is joined to an empty string first, because setText with an int would look
        // the value up as a string resource id.
        fragment.childCountView.setText(""+ projectList.get(0).getNumberOfSponsorshipBeneficiaries());
        String preferredLanguage = projectList.get(0).getPreferredLanguage();
        // A null or empty language shows the localized unknown text instead.
        fragment.languageView.setText(preferredLanguage == null || preferredLanguage.isEmpty() ? fragment.getString(R.string.unknown) : preferredLanguage);
        fragment.populationView.setText(""+ projectList.get(0).getPopulation());
        fragment.churchView.setText(projectList.get(0).getICPID());
        fragment.closetView.setText(projectList.get(0).getClosestMajorCityEnglish());
        // Shown as division then country, so a division A and a country B give "A, B".
        fragment.locationView.setText(projectList.get(0).getCountryDivision()+", "+ projectList.get(0).getCountry());
    }
}
