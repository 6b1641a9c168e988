package app.greeting;

import android.util.Log;

import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.google.gson.JsonArray;

import l9.b_2;
import l9.t_2;
import cards.CardResponse;

public class GetCardCallback extends InternetRequest<CardResponse> {

    public final PreviewGreetingFragment fragment;

    public GetCardCallback(PreviewGreetingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(b_2<CardResponse> call, t_2<CardResponse> response) {
        fragment.errorReporter.c(
                "E/" + PreviewGreetingFragment.getLogTag() + ": getCard: [" + response.b() + "] " + response.d()
                        .w()
        );
    }

    @Override
    public void onFailureResponse(b_2<CardResponse> call, t_2<CardResponse> response, Exception ex) {
        Log.e(PreviewGreetingFragment.getLogTag(), "getCard: failure", ex);
        fragment.errorReporter.d(ex);
    }

    @Override
    public void onFailure(b_2<CardResponse> call, Throwable t) {
        Log.e(PreviewGreetingFragment.getLogTag(), "getCard: failure", t);
        fragment.errorReporter.d(t);
    }

    @Override
    public void onSuccess(b_2<CardResponse> call, t_2<CardResponse> response) {
        Log.i(PreviewGreetingFragment.getLogTag(), "getCard: [" + response.b() + "] " + response.a());
        final JsonArray jsonArray = new JsonArray();
        jsonArray.add((Number) response.a().getIds().get(0));
        this.fragment.cardJson.add("DbId", jsonArray);
        this.fragment.cardJson.addProperty("source", "android");
        PreviewGreetingFragment.onCardIdFetched(this.fragment);
    }
}
