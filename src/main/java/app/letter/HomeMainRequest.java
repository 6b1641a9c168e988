package app.letter;

import android.util.Log;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.bralemex.compassionuk.utils.SessionStore;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import l9.b_2;
import l9.t_2;

import p3.ProgressHelper;

import app.home.HomeFragment;

public class HomeMainRequest extends InternetRequest<HomeResponse> {
    final PreviewFragment previewFragment;

    public HomeMainRequest(PreviewFragment previewFragment, ProgressHelper pgH) {
        super(pgH);
        this.previewFragment = previewFragment;
    }

    @Override
    public void onSuccess(b_2<HomeResponse> call, t_2<HomeResponse> response) {
        Log.i(PreviewFragment.getTag(), "homeMainApi: [" + response.b() + "] " + response.a());

        String str2 = new Gson().r(response.a());
        previewFragment.session.putString2(SessionStore.PrefKey.homedata.name(), str2);

        String dateTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        previewFragment.session.putString2(SessionStore.PrefKey.refreshtime.name(), dateTime);
        ((c.b_2) previewFragment.context).r().a().b(R.id.content_frame, new HomeFragment()).g();
        previewFragment.thankYouDialog.dismiss();
    }

    @Override
    public void onError(b_2<HomeResponse> call, t_2<HomeResponse> response) {
        previewFragment.errorReporter.c("E/" + PreviewFragment.getTag() + ": homeMainApi: [" + response.b() + "] " + response.d().w());
    }

    @Override
    public void onException(b_2<HomeResponse> call, t_2<HomeResponse> response, Exception ex) {
        Log.e(PreviewFragment.getTag(), "homeMainApi: failure", ex);
        previewFragment.errorReporter.d(ex);
    }

    @Override
    public void onFailure(b_2<HomeResponse> call, Throwable t) {
        Log.e(PreviewFragment.getTag(), "homeMainApi: failure", t);
        previewFragment.errorReporter.d(t);
    }
}
