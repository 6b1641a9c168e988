/*
 * Handles the home data reply that follows a submitted card. Failures are logged and recorded. On
 * success, the whole HomeResponse is cached as JSON in SessionStore together with a refresh
 * timestamp. If the fragment is still attached to an activity, the back stack is cleared and
 * ThankYouFragment is shown.
 */
package app.greeting;

import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.bralemex.compassionuk.utils.SessionStore;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

import helpers.ProgressHelper;

public class HomeDataCallback extends InternetRequest<HomeResponse> {

    public final PreviewGreetingFragment fragment;

    /**
     * The loader goes to the base class; fragment gives access to prefs, errorReporter and the
     * host activity.
     */
    public HomeDataCallback(PreviewGreetingFragment fragment, ProgressHelper loader) {
        super(loader);
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(Call<HomeResponse> call, Response<HomeResponse> response) throws IOException {
        fragment.errorReporter.log(
                "E/" + PreviewGreetingFragment.getLogTag() + ": HomeMainApi: [" + response.code() + "] " + response.errorBody()
                        .string()
        );
    }

    @Override
    public void onException(Call<HomeResponse> call, Response<HomeResponse> response, Exception ex) {
        Log.e(PreviewGreetingFragment.getLogTag(), "HomeMainApi: failure", ex);
        fragment.errorReporter.recordException(ex);
    }

    @Override
    public void onFailure(Call<HomeResponse> call, Throwable t) {
        Log.e(PreviewGreetingFragment.getLogTag(), "HomeMainApi: failure", t);
        fragment.errorReporter.recordException(t);
    }

    @Override
    public void onSuccess(Call<HomeResponse> call, Response<HomeResponse> response) {
        Log.i(PreviewGreetingFragment.getLogTag(), "HomeMainApi: [" + response.code() + "] " + response.body());
        fragment.prefs.putString(SessionStore.PrefKey.homedata.name(), new Gson().toJson(response.body()));
        // Timestamp from the device clock in day/month/year order with 24-hour time and seconds,
        // formatted with the default locale.
        String refreshTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        fragment.prefs.putString(SessionStore.PrefKey.refreshtime.name(), refreshTime);
        if (fragment.getActivity() == null) return; // the screen was left: the home data is stored all the same
        // Pops every back stack entry, including the preview, so the thank-you screen becomes the
        // only entry above the base content.
        fragment.getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Added rather than replaced into content_frame and put on the back stack, so that
        // ThankYouFragment can later pop itself off.
        fragment.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .add(R.id.content_frame, new ThankYouFragment())
                .addToBackStack("")
                .commit();
    }
}
