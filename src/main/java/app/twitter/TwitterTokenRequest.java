/*
 * Asks the token endpoint for an application-only bearer token and passes the access token to the
 * callback when the call succeeds. An error response is only logged to Crashlytics, and a failure
 * is recorded unless the call was cancelled; in neither case is the callback called. tokenCall is
 * kept so cancel() can stop a request still in flight.
 */
package app.twitter;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.bralemex.compassionuk.utils.App;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.bralemex.compassionuk.utils.twitter.TwitterTokenResponse;
import com.compassionch.compassionapp.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.nio.charset.StandardCharsets;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Gets an application-only bearer token from Twitter (OAuth 2 client credentials, the app's
 * consumer key and secret as Basic authorization) and hands it on.
 */
public class TwitterTokenRequest {
    private static final String TAG = TwitterTokenRequest.class.getSimpleName();

    public interface response {
        void onResponse(String accessToken);
    }

    public Call<TwitterTokenResponse> tokenCall;

    public void requestToken(response callback) {
        Context context = App.getAppContext();
        // Key and secret are joined with a colon, for example "abc:xyz", and then Base64-encoded
        String credentials = context.getString(R.string.twitter_consumer_key) + ":" + context.getString(R.string.twitter_consumer_secret);
        // NO_WRAP keeps a line break out of the header value
        String basic = "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        tokenCall = ApiClient.getInstance().getTwitterRetrofit().create(ApiInterface.class)
                .getTwitterToken(context.getString(R.string.twitter_token_endpoint), basic, "client_credentials");
        tokenCall.enqueue(new InternetRequest<TwitterTokenResponse>() {
            @Override
            public void onSuccess(Call<TwitterTokenResponse> call, Response<TwitterTokenResponse> response) {
                callback.onResponse(response.body().getAccessToken());
            }

            @Override
            public void onErrorResponse(Call<TwitterTokenResponse> call, Response<TwitterTokenResponse> response) {
                FirebaseCrashlytics.getInstance().log("E/" + TAG + ": twitterTokenApi: [" + response.code() + "]");
            }

            @Override
            public void onFailure(Call<TwitterTokenResponse> call, Throwable t) {
                // cancel() also ends in onFailure; a cancelled call is not reported as an error
                if (!call.isCanceled()) {
                    Log.e(TAG, "twitterTokenApi: failure", t);
                    FirebaseCrashlytics.getInstance().recordException(t);
                }
            }
        });
    }

    public void cancel() {
        if (tokenCall != null) {
            tokenCall.cancel();
        }
    }
}
