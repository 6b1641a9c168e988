package app.greeting;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.bralemex.compassionuk.utils.SessionStore;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import l9.b_2;
import l9.t_2;

import helpers.ProgressHelper;

public class HomeDataCallback extends InternetRequest<HomeResponse> {

    public final PreviewGreetingFragment fragment;

    public HomeDataCallback(PreviewGreetingFragment fragment, ProgressHelper loader) {
        super(loader);
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(b_2<HomeResponse> call, t_2<HomeResponse> response) {
        fragment.errorReporter.c(
                "E/" + PreviewGreetingFragment.getLogTag() + ": HomeMainApi: [" + response.b() + "] " + response.d()
                        .w()
        );
    }

    @Override
    public void onFailureResponse(b_2<HomeResponse> call, t_2<HomeResponse> response, Exception ex) {
        Log.e(PreviewGreetingFragment.getLogTag(), "HomeMainApi: failure", ex);
        fragment.errorReporter.d(ex);
    }

    @Override
    public void onFailure(b_2<HomeResponse> call, Throwable t) {
        Log.e(PreviewGreetingFragment.getLogTag(), "HomeMainApi: failure", t);
        fragment.errorReporter.d(t);
    }

    @Override
    public void onSuccess(b_2<HomeResponse> call, t_2<HomeResponse> response) {
        Log.i(PreviewGreetingFragment.getLogTag(), "HomeMainApi: [" + response.b() + "] " + response.a());
        fragment.prefs.putString(SessionStore.PrefKey.homedata.name(), new Gson().toJson(response.a()));
        String refreshTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        fragment.prefs.putString(SessionStore.PrefKey.refreshtime.name(), refreshTime);
        // 1: pop everything up to and including the first entry
        fragment.t().getSupportFragmentManager().j(null, 1);
        FragmentActivity activity = fragment.t();
        activity.getSupportFragmentManager().a().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .b(R.id.content_frame, new ThankYouFragment())
                .f("")
                .g();
    }
}
