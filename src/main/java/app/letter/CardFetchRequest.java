/*
 * Handles the server's answer to the card-fetch step that the preview screen runs before sending a
 * card. On success it reads the first id from the reply and stores it in the fragment's
 * requestBody as a one-element "DbId" array. It then hands control back to the fragment, which
 * builds and sends the card submission. On exceptions and network failures it shows a generic
 * error toast, logs the problem and reports it.
 */
package app.letter;

import android.util.Log;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.Response;

import helpers.ProgressHelper;
import app.util.ToastHelper;

import cards.CardResponse;

public class CardFetchRequest extends InternetRequest<CardResponse> {
    /**
     * The preview screen whose request body is extended and whose methods are called back; every
     * callback reads its context, strings and error reporter.
     */
    private final PreviewFragment fragment;

    public CardFetchRequest(PreviewFragment previewFragment, ProgressHelper progressHelper) {
        super(progressHelper);
        fragment = previewFragment;
    }

    @Override
    public void onException(Call<CardResponse> call, Response<CardResponse> response, Exception e) {
        if (!fragment.isAdded()) return; // the screen was left before the answer came
        ToastHelper.showToast(fragment.context, fragment.getString(R.string.went_wrong));
        Log.e(PreviewFragment.getLogTag(), "getCard: failure", e);
        fragment.errorReporter.report(e);
    }

    @Override
    public void onFailure(Call<CardResponse> call, Throwable throwable) {
        if (!fragment.isAdded()) return; // the screen was left before the answer came
        ToastHelper.showToast(fragment.context, fragment.getString(R.string.went_wrong));
        Log.e(PreviewFragment.getLogTag(), "getCard: failure", throwable);
        fragment.errorReporter.report(throwable);
    }

    @Override
    public void onSuccess(Call<CardResponse> call, Response<CardResponse> response) {
        if (!fragment.isAdded()) return; // the screen was left before the answer came
        Log.i(PreviewFragment.getLogTag(), "getCard: [" + response.code() + "] " + new Gson().toJson(response.body()));
        JsonArray need = new JsonArray();
        // Takes the first element of data, casts it to Number and wraps it in an array, so a reply
        // with data [42] adds "DbId":[42]; a second fetch on the same body replaces the member
        // rather than adding another.
        need.add((Number) response.body().getData().get(0));
        fragment.requestBody.add("DbId", need);
        fragment.requestBody.addProperty("source", "android");
        // Continues with prepareCardSubmit, which rewrites the other body members in the card
        // format and sends the body with the DbId set here.
        PreviewFragment.triggerCardSubmit(fragment);
    }

    @Override
    public void onErrorResponse(Call<CardResponse> call, Response<CardResponse> response) {
        ToastHelper.showResponseError("getCard", response, fragment.context);
    }
}
