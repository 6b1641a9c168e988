/*
 * Requests an OAuth token with client credentials: the endpoint, grant type, scope, client id and
 * secret all come from string resources of the application context, and the call runs through
 * Retrofit with an InternetRequest callback. On success the access token goes to the caller's
 * callback. An error status or a transport failure is only logged, so the callback is then never
 * called. The pending call is kept so cancel can stop it.
 */
package com.bralemex.compassionuk.utils.CustomRetrofit;

import android.content.Context;
import android.util.Log;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.utils.App;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Gets an OAuth token (client credentials) and hands it to the caller
 */
public class Authentication {
    private static final String TAG = Authentication.class.getSimpleName();

    public interface response {
        void onResponse(String accessToken);
    }

    /**
     * Holds only the latest call; a second requestToken replaces it, so cancel then stops just the
     * newer one.
     */
    public Call<AuthResponse> tokenCall;

    public void requestToken(response callback) {
        Context context = App.getAppContext();
        tokenCall = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class).getAuthToken(
                context.getString(R.string.auth_endpoint),
                context.getString(R.string.auth_grant_type),
                context.getString(R.string.auth_scope),
                context.getString(R.string.auth_client_id),
                context.getString(R.string.auth_client_secret));
        tokenCall.enqueue(new InternetRequest<AuthResponse>() {
            @Override
            public void onSuccess(Call<AuthResponse> call, Response<AuthResponse> response) {
                // A null body makes this throw, and InternetRequest catches it and routes it to
                // onException, so the callback is not called.
                callback.onResponse(response.body().getAccessToken());
            }

            @Override
            public void onErrorResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                FirebaseCrashlytics.getInstance().log("E/" + TAG + ": getAuthToken: [" + response.code() + "]");
            }

            @Override
            public void onFailure(Call<AuthResponse> call, Throwable t) {
                // Overrides the base handler, so no toast appears for a failed token request; a
                // cancelled call also ends here and is skipped so cancel leaves no crash report.
                if (!call.isCanceled()) {
                    Log.e(TAG, "getAuthToken: failure", t);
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
