package app.adapter;

import android.util.Log;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.google.gson.Gson;
import com.google.gson.g_2;

import giftcart.GiftSubmitResponse;
import helpers.ProgressHelper;
import helpers.ToastHelper;
import l9.b_2;
import l9.t_2;

public class SendGiftCallback extends InternetRequest<GiftSubmitResponse> {
    public final YourGiftFragment fragment;

    public SendGiftCallback(YourGiftFragment yourGiftFragment, ProgressHelper progressHelper) {
        super(progressHelper);
        this.fragment = yourGiftFragment;
    }

    @Override
    public void onResponseFailure(b_2<GiftSubmitResponse> call, t_2<GiftSubmitResponse> response, Exception exception) {
        ToastHelper.showToast(fragment.context, fragment.T(R.string.went_wrong));
        Log.e(YourGiftFragment.getLogTag(), "sendGift: failure", exception);
        fragment.errorReporter.report(exception);
    }

    @Override
    public void onFailure(b_2<GiftSubmitResponse> call, Throwable t) {
        ToastHelper.showToast(fragment.context, fragment.T(R.string.went_wrong));
        Log.e(YourGiftFragment.getLogTag(), "sendGift: failure", t);
        fragment.errorReporter.report(t);
    }

    @Override
    public void onSuccess(b_2<GiftSubmitResponse> call, t_2<GiftSubmitResponse> response) {
        Log.i(YourGiftFragment.getLogTag(), "sendGift: [" + response.b() + "] " + new Gson().r(response.a()));
        g_2 lastInsertedGiftId = new g_2();
        g_2 lastInsertedDonationId = new g_2();
        if (response.a().getLastInsertedGiftIds().size() > 0) {
            for (int ig = 0; ig < response.a().getLastInsertedGiftIds().size(); ig++) {
                lastInsertedGiftId.r(response.a().getLastInsertedGiftIds().get(ig));
            }
        }
        if (response.a().getLastInsertedDonationIds().size() > 0) {
            for (int id = 0; id < response.a().getLastInsertedDonationIds().size(); id++) {
                lastInsertedDonationId.r(response.a().getLastInsertedDonationIds().get(id));
            }
        }
        YourGiftFragment.submitGiftWithIds(fragment, lastInsertedGiftId, lastInsertedDonationId);
    }

    @Override
    public void onErrorResponse(b_2<GiftSubmitResponse> call, t_2<GiftSubmitResponse> response) {
        ToastHelper.showResponseError("sendGift", response, fragment.context);
    }
}
