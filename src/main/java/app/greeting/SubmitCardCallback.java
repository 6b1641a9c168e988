/*
 * Handles the reply to posting the card. A response that the base class accepts also needs the
 * body Card Submitted with a trailing space, compared ignoring case. Failures are logged and
 * recorded. Success hands control back to the fragment to load home data.
 */
package app.greeting;

import android.util.Log;

import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import helpers.ProgressHelper;

public class SubmitCardCallback extends InternetRequest<String> {

    public final PreviewGreetingFragment fragment;

    public SubmitCardCallback(PreviewGreetingFragment fragment, ProgressHelper loader) {
        super(loader);
        this.fragment = fragment;
    }

    @Override
    public boolean isSuccessResponse(Call<String> call, Response<String> response) {
        // The base check runs first, so body() is read only after it passes; card submitted with a
        // trailing space passes, but Card Submitted without the space does not.
        return super.isSuccessResponse(call, response) && response.body().equalsIgnoreCase("Card Submitted ");
    }

    @Override
    public void onErrorResponse(Call<String> call, Response<String> response) throws IOException {
        // Reads the error body, which can throw the declared IOException, and logs it with the
        // status code.
        fragment.errorReporter.log(
                "E/" + PreviewGreetingFragment.getLogTag() + ": submitcard: [" + response.code() + "] " + response.errorBody()
                        .string()
        );
    }

    @Override
    public void onException(Call<String> call, Response<String> response, Exception ex) {
        Log.e(PreviewGreetingFragment.getLogTag(), "submitcard: failure", ex);
        fragment.errorReporter.recordException(ex);
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Log.e(PreviewGreetingFragment.getLogTag(), "submitcard: failure", t);
        fragment.errorReporter.recordException(t);
    }

    @Override
    public void onSuccess(Call<String> call, Response<String> response) {
        Log.i(PreviewGreetingFragment.getLogTag(), "submitcard: [" + response.code() + "] " + response.body());
        // Continues the chain with loadHome, which fetches home data before the thank-you screen
        // opens.
        PreviewGreetingFragment.onCardSubmitted(this.fragment);
    }
}
