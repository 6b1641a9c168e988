/*
 * Handles the home feed response. The body is cached as JSON with a refresh time and stored on the
 * fragment even when its view is gone; then, if the view exists, it is shown in a two-column
 * staggered grid. The plus icon follows whether any child exists. When the fragment was opened for
 * a specific page, that page opens after the grid is set. Error responses show a toast, and
 * exceptions are logged and recorded in Crashlytics.
 */
package app.home;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.bralemex.compassionuk.utils.SessionStore;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.util.ToastHelper;
import helpers.ProgressHelper;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The hub feed's answer (getHome): stores it as the cached home data with its time, shows it in a
 * 2-column grid, and opens the page the hub was opened for (a push or app link).
 */
public class HomeCallback extends InternetRequest<HomeResponse> {
    public final HomeFragment fragment;

    public HomeCallback(HomeFragment fragment, ProgressHelper loader) {
        super(loader);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Call<HomeResponse> call, Response<HomeResponse> response) {
        Log.i(HomeFragment.TAG, "homeApi: [" + response.code() + "] " + new Gson().toJson(response.body()));
        SessionStore session = new SessionStore(fragment.context);
        // The cache is written before the view check, so the data is kept even if the fragment is
        // detached.
        session.putString(SessionStore.PrefKey.homedata.name(), new Gson().toJson(response.body()));
        // The time format is day/month/year with 24-hour clock time, in the default locale.
        String refreshTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        session.putString(SessionStore.PrefKey.refreshtime.name(), refreshTime);

        // Stored on the fragment, where ScrollListener reads it to page the feed.
        fragment.homeResponse = response.body();
        // Stops after caching when the fragment is detached or its grid has not been created.
        if (fragment.getActivity() == null || fragment.recyclerView == null) {
            return;
        }
        fragment.homeAdapter = new HomeAdapter(fragment.context, fragment.homeResponse.getMessages(), fragment.homeResponse.getChildren(), 1);
        fragment.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        fragment.recyclerView.setAdapter(fragment.homeAdapter);
        fragment.homeAdapter.notifyDataSetChanged();

        // A null children list counts as none, so the plus icon shows only when at least one child
        // exists.
        boolean hasChildren = fragment.homeResponse.getChildren() != null && fragment.homeResponse.getChildren().size() > 0;
        fragment.plusIcon.setVisibility(hasChildren ? View.VISIBLE : View.GONE);

        // A sourceType of 1 means a page is pending; it opens only after the new adapter is set.
        if (fragment.sourceType == 1) {
            fragment.openPage(fragment.pendingType, fragment.extraText);
        }
    }

    @Override
    public void onErrorResponse(Call<HomeResponse> call, Response<HomeResponse> response) {
        ToastHelper.showResponseError("homeApi", response, fragment.context);
    }

    @Override
    public void onException(Call<HomeResponse> call, Response<HomeResponse> response, Exception e) {
        Log.e(HomeFragment.TAG, "homeApi: failure", e);
        FirebaseCrashlytics.getInstance().recordException(e);
    }
}
