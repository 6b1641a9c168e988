/*
 * Handles the reply to the letter request sent by PreviewGreetingFragment.fetchLetter. Failures go
 * to logcat and Crashlytics. On success, the first data value is stored as DbId in the fragment's
 * shared cardJson. Control then returns to the fragment, which builds and submits the card.
 */
package app.greeting;

import android.util.Log;

import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.google.gson.JsonArray;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import cards.CardResponse;

public class GetCardCallback extends InternetRequest<CardResponse> {

    public final PreviewGreetingFragment fragment;

    /**
     * Holds the fragment so that results can be written into its cardJson and errors sent to its
     * errorReporter.
     */
    public GetCardCallback(PreviewGreetingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(Call<CardResponse> call, Response<CardResponse> response) throws IOException {
        // Reads the error body as a string, which can throw the declared IOException, and logs it
        // with the status code in a logcat-style line.
        fragment.errorReporter.log(
                "E/" + PreviewGreetingFragment.getLogTag() + ": getCard: [" + response.code() + "] " + response.errorBody()
                        .string()
        );
    }

    @Override
    public void onException(Call<CardResponse> call, Response<CardResponse> response, Exception ex) {
        Log.e(PreviewGreetingFragment.getLogTag(), "getCard: failure", ex);
        fragment.errorReporter.recordException(ex);
    }

    @Override
    public void onFailure(Call<CardResponse> call, Throwable t) {
        Log.e(PreviewGreetingFragment.getLogTag(), "getCard: failure", t);
        fragment.errorReporter.recordException(t);
    }

    @Override
    public void onSuccess(Call<CardResponse> call, Response<CardResponse> response) {
        Log.i(PreviewGreetingFragment.getLogTag(), "getCard: [" + response.code() + "] " + response.body());
        final JsonArray jsonArray = new JsonArray();
        // The first element of the response data must be a Number for this cast; it is wrapped in
        // a one-element array, so 42 becomes [42].
        jsonArray.add((Number) response.body().getData().get(0));
        this.fragment.cardJson.add("DbId", jsonArray);
        this.fragment.cardJson.addProperty("source", "android");
        // Must run after DbId is set, because prepareCard adds its fields to this same cardJson
        // and then submits it.
        PreviewGreetingFragment.onCardIdFetched(this.fragment);
    }
}
