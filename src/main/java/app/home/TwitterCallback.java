/*
 * Fills HomeAdapter's tweetTexts from a timeline response and redraws the adapter. Error responses
 * are only written as a Crashlytics log line, and failures are logged and recorded.
 */
package app.home;

import android.util.Log;

import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.bralemex.compassionuk.utils.twitter.twit_model.TwitResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The Twitter timeline's answer: the tweet texts become the adapter's tweetTexts, which the PR_T2
 * tiles show by their sequence number.
 */
public class TwitterCallback extends InternetRequest<List<TwitResponse>> {
    public final HomeAdapter adapter;

    public TwitterCallback(HomeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(Call<List<TwitResponse>> call, Response<List<TwitResponse>> response) {
        // Cleared first, so a null body leaves the list empty rather than stale.
        adapter.tweetTexts.clear();
        if (response.body() != null) {
            for (TwitResponse tweet : response.body()) {
                adapter.tweetTexts.add(tweet.getText());
            }
        }
        // The whole list was replaced, so the adapter is fully refreshed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(Call<List<TwitResponse>> call, Response<List<TwitResponse>> response) {
        // Only the HTTP code is logged as a Crashlytics log line; no message is shown to the user.
        FirebaseCrashlytics.getInstance().log("E/" + HomeAdapter.TAG + ": twitterApi: [" + response.code() + "]");
    }

    @Override
    public void onFailure(Call<List<TwitResponse>> call, Throwable t) {
        Log.e(HomeAdapter.TAG, "twitterApi: failure", t);
        FirebaseCrashlytics.getInstance().recordException(t);
    }
}
