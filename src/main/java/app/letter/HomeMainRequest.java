/*
 * Handles the reply to the home data request sent from the preview screen. On success the body is
 * cached as JSON in the preview fragment's session along with a refresh time stamp, a home screen
 * is added over the content frame, and the thank-you dialog is closed. Error bodies, exceptions
 * and failures are only logged or passed to the preview fragment's error reporter, and the screen
 * is left as it is.
 */
package app.letter;

import android.util.Log;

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

import app.home.HomeFragment;

public class HomeMainRequest extends InternetRequest<HomeResponse> {
    final PreviewFragment previewFragment;

    public HomeMainRequest(PreviewFragment previewFragment, ProgressHelper progressHelper) {
        super(progressHelper);
        this.previewFragment = previewFragment;
    }

    @Override
    public void onSuccess(Call<HomeResponse> call, Response<HomeResponse> response) {
        Log.i(PreviewFragment.getLogTag(), "homeMainApi: [" + response.code() + "] " + response.body());

        // Gson turns the body back into JSON text so the session can keep it as a plain string
        // under the homedata key.
        previewFragment.session.putString(SessionStore.PrefKey.homedata.name(), new Gson().toJson(response.body()));

        // The local time is stored as text in the pattern day/month/year hours:minutes:seconds, on
        // a 24-hour clock.
        String dateTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        previewFragment.session.putString(SessionStore.PrefKey.refreshtime.name(), dateTime);
        ((androidx.appcompat.app.AppCompatActivity) previewFragment.context).getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new HomeFragment()).commit();
        // The dialog is closed only on this success path, after the home screen has been added.
        previewFragment.thankYouDialog.dismiss();
    }

    @Override
    public void onErrorResponse(Call<HomeResponse> call, Response<HomeResponse> response) throws IOException {
        // errorBody().string() reads the error body as text and can throw, which is why this
        // callback declares IOException.
        previewFragment.errorReporter.log("E/" + PreviewFragment.getLogTag() + ": homeMainApi: [" + response.code() + "] " + response.errorBody().string());
    }

    @Override
    public void onException(Call<HomeResponse> call, Response<HomeResponse> response, Exception ex) {
        Log.e(PreviewFragment.getLogTag(), "homeMainApi: failure", ex);
        previewFragment.errorReporter.report(ex);
    }

    @Override
    public void onFailure(Call<HomeResponse> call, Throwable t) {
        Log.e(PreviewFragment.getLogTag(), "homeMainApi: failure", t);
        previewFragment.errorReporter.report(t);
    }
}
