/*
 * Handles the reply to the first gift request, which YourGiftFragment.sendGift enqueues, and
 * passes its progress helper up to InternetRequest. On success it copies the returned gift and
 * donation id lists into new Gson arrays and passes both to YourGiftFragment.submitGiftWithIds,
 * which starts the second request. A thrown exception or a transport failure shows the generic
 * error toast, logs under the fragment's tag and goes to the fragment's error reporter. An error
 * response goes to ToastHelper.showResponseError.
 */
package app.adapter;

import android.util.Log;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import giftcart.GiftSubmitResponse;
import helpers.ProgressHelper;
import app.util.ToastHelper;
import retrofit2.Call;
import retrofit2.Response;

public class SendGiftCallback extends InternetRequest<GiftSubmitResponse> {
    /**
     * The fragment supplies the context, strings and error reporter, and makes the follow-up
     * submission. The callback keeps this reference for as long as the call lives.
     */
    public final YourGiftFragment fragment;

    public SendGiftCallback(YourGiftFragment yourGiftFragment, ProgressHelper progressHelper) {
        super(progressHelper);
        this.fragment = yourGiftFragment;
    }

    @Override
    public void onException(Call<GiftSubmitResponse> call, Response<GiftSubmitResponse> response, Exception exception) {
        ToastHelper.showToast(fragment.context, fragment.getString(R.string.went_wrong));
        Log.e(YourGiftFragment.getLogTag(), "sendGift: failure", exception);
        fragment.errorReporter.report(exception);
    }

    @Override
    public void onFailure(Call<GiftSubmitResponse> call, Throwable t) {
        ToastHelper.showToast(fragment.context, fragment.getString(R.string.went_wrong));
        Log.e(YourGiftFragment.getLogTag(), "sendGift: failure", t);
        fragment.errorReporter.report(t);
    }

    @Override
    public void onSuccess(Call<GiftSubmitResponse> call, Response<GiftSubmitResponse> response) {
        // The body is serialised again with a new Gson only for the log line. It does not affect
        // what is forwarded.
        Log.i(YourGiftFragment.getLogTag(), "sendGift: [" + response.code() + "] " + new Gson().toJson(response.body()));
        JsonArray lastInsertedGiftId = new JsonArray();
        JsonArray lastInsertedDonationId = new JsonArray();
        // The size check only skips an empty loop. An empty id list still becomes an empty
        // JsonArray, and that array is still forwarded.
        if (response.body().getLastInsertedGiftIds().size() > 0) {
            for (int i = 0; i < response.body().getLastInsertedGiftIds().size(); i++) {
                lastInsertedGiftId.add(response.body().getLastInsertedGiftIds().get(i));
            }
        }
        if (response.body().getLastInsertedDonationIds().size() > 0) {
            for (int i = 0; i < response.body().getLastInsertedDonationIds().size(); i++) {
                lastInsertedDonationId.add(response.body().getLastInsertedDonationIds().get(i));
            }
        }
        // The two arrays become the LastInsertedGiftId and LastInsertedDonationId values of the
        // second request's body.
        YourGiftFragment.submitGiftWithIds(fragment, lastInsertedGiftId, lastInsertedDonationId);
    }

    @Override
    public void onErrorResponse(Call<GiftSubmitResponse> call, Response<GiftSubmitResponse> response) {
        ToastHelper.showResponseError("sendGift", response, fragment.context);
    }
}
