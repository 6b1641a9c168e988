/*
 * Static helpers: a short toast, a report of an unsuccessful Retrofit response to the log and to
 * Crashlytics followed by a generic toast, and hiding the soft keyboard.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.compassionch.compassionapp.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import retrofit2.Response;

public class ToastHelper {
    private static final String TAG = ToastHelper.class.getSimpleName();

    public static void showToast(Context context, String message) {
        // A null context shows nothing, so callers can pass the context of a screen that has gone
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Log an unsuccessful response and tell the user
     */
    public static void showResponseError(String api, Response<?> response, Context context) {
        String body = "";
        try {
            if (response.errorBody() != null) {
                // Reading the error body consumes it, so it can be read only once
                body = response.errorBody().string();
            }
        } catch (Exception e) {
            // When reading the body fails, the exception message is logged in its place
            body = e.getMessage();
        }
        // For example "getCorrespondence: [404] Not found"
        String line = api + ": [" + response.code() + "] " + body;
        Log.e(TAG, line);
        FirebaseCrashlytics.getInstance().log("E/" + TAG + ": " + line);
        if (context != null) {
            showToast(context, context.getString(R.string.went_wrong));
        }
    }

    public static void hideKeyboard(Context context) {
        // Only an activity has a focused view to take the keyboard from; any other context does
        // nothing
        if (context instanceof Activity) {
            View view = ((Activity) context).getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (view != null && imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
