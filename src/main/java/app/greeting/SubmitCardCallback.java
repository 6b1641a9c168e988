package app.greeting;

import android.util.Log;

import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;

import l9.b_2;
import l9.t_2;

import helpers.ProgressHelper;

public class SubmitCardCallback extends InternetRequest<String> {

    public final PreviewGreetingFragment fragment;

    public SubmitCardCallback(PreviewGreetingFragment fragment, ProgressHelper loader) {
        super(loader);
        this.fragment = fragment;
    }

    @Override
    public boolean checkResponse(b_2<String> call, t_2<String> response) {
        return super.checkResponse(call, response) && response.a().equalsIgnoreCase("Card Submitted ");
    }

    @Override
    public void onErrorResponse(b_2<String> call, t_2<String> response) {
        fragment.errorReporter.c(
                "E/" + PreviewGreetingFragment.getLogTag() + ": submitcard: [" + response.b() + "] " + response.d()
                        .w()
        );
    }

    @Override
    public void onFailureResponse(b_2<String> call, t_2<String> response, Exception ex) {
        Log.e(PreviewGreetingFragment.getLogTag(), "submitcard: failure", ex);
        fragment.errorReporter.d(ex);
    }

    @Override
    public void onFailure(b_2<String> call, Throwable t) {
        Log.e(PreviewGreetingFragment.getLogTag(), "submitcard: failure", t);
        fragment.errorReporter.d(t);
    }

    @Override
    public void onSuccess(b_2<String> call, t_2<String> response) {
        Log.i(PreviewGreetingFragment.getLogTag(), "submitcard: [" + response.b() + "] " + response.a());
        PreviewGreetingFragment.onCardSubmitted(this.fragment);
    }
}
