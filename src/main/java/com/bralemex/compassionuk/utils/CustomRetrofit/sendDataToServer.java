/*
 * Sends notification registration calls to the endpoint named by the notification_endpoint string
 * resource. sendToken registers this device's token together with the contact id, device id and
 * app language, and unregisterDevice removes the registration. Both answers are strings that
 * LogRequest only logs, so callers learn nothing of the result.
 */
package com.bralemex.compassionuk.utils.CustomRetrofit;

import android.content.Context;
import android.util.Log;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.utils.App;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registers and unregisters this device for the supporter's push notifications
 */
public class sendDataToServer {
    private static final String TAG = sendDataToServer.class.getSimpleName();

    public static void sendToken(String contactId, String token, String androidId) {
        Context context = App.getAppContext();
        ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class)
                .updateAppNotification(context.getString(R.string.notification_endpoint), "register",
                        contactId, androidId, token, context.getString(R.string.language))
                .enqueue(new LogRequest("sendToken"));
    }

    public static void unregisterDevice(String contactId, String firebaseId) {
        Context context = App.getAppContext();
        ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class)
                .postNotificationOperation(context.getString(R.string.notification_endpoint), "unregister",
                        contactId, firebaseId)
                .enqueue(new LogRequest("unregisterDevice"));
    }

    /**
     * Keeps InternetRequest's default toast for an error status and for a transport failure, and
     * on success logs the status code and body tagged with the calling method's name.
     */
    static class LogRequest extends InternetRequest<String> {
        private final String api;

        LogRequest(String api) {
            this.api = api;
        }

        @Override
        public void onSuccess(Call<String> call, Response<String> response) {
            Log.i(TAG, api + ": [" + response.code() + "] " + response.body());
        }
    }
}
