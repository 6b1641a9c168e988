/*
 * Feedback page. onViewCreated sets up the drawer header, the rating bar, the two comment fields
 * and the send button, and onClick handles both the header and send. send checks the inputs, then
 * asks Authentication for a token. In that token callback it posts the star count, the comments,
 * the session user id, the app version, the platform and the language with a Bearer header. The
 * reply text, or a default "sent" string, is shown and the form is reset; onDestroy cancels both
 * the token request and the feedback call.
 */
package feedback;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.util.ToastHelper;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.Authentication;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.bralemex.compassionuk.utils.SessionStore;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.Locale;

import helpers.ProgressHelper;
import retrofit2.Call;
import retrofit2.Response;

import drawer.DrawerPage;

/**
 * App feedback: a star rating (required), what the user liked and what to improve (one of them
 * required), sent with the user id, app version and language; the server's answer is shown
 */
public class FeedbackFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = FeedbackFragment.class.getSimpleName();
    public Context context;
    public DrawerLayout drawerLayout;
    public TextView resultText;
    public RatingBar ratingBar;
    public EditText likedEdit, improveEdit;
    public Button sendButton;
    public SessionStore prefs;
    public ProgressHelper loader;
    /**
     * One Authentication per fragment, so onDestroy can cancel a token request that is still
     * pending.
     */
    public Authentication authentication = new Authentication();
    /**
     * The reply is read as a plain String and shown as it is.
     */
    public Call<String> feedbackCall;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getActivity();
        prefs = new SessionStore(context);
        loader = new ProgressHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.feedback_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        drawerLayout = DrawerPage.setUp(this, view, R.string.drawer_feedback_title, this);
        ratingBar = view.findViewById(R.id.ratingFeedback);
        likedEdit = view.findViewById(R.id.editLiked);
        improveEdit = view.findViewById(R.id.editImprove);
        resultText = view.findViewById(R.id.textFeedbackResult);
        sendButton = view.findViewById(R.id.buttonFeedbackSend);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.openDrawer(Gravity.START);
            }
        } else if (id == R.id.buttonFeedbackSend) {
            send();
        }
    }

    /**
     * Refuse a missing rating or two empty comments; otherwise get a token and send the feedback
     */
    public final void send() {
        ToastHelper.hideKeyboard(getActivity());
        // The float rating is rounded to whole stars: 0.4 gives 0 and is refused, while 0.5 gives
        // 1 and is accepted.
        int stars = Math.round(ratingBar.getRating());
        String liked = likedEdit.getText().toString().trim();
        String improve = improveEdit.getText().toString().trim();
        int problem = 0;
        if (stars < 1) {
            problem = R.string.drawer_feedback_stars_empty;
        } else if (liked.isEmpty() && improve.isEmpty()) {
            problem = R.string.drawer_feedback_text_empty;
        }
        if (problem != 0) {
            resultText.setText(getString(problem));
            ToastHelper.showToast(context, getString(problem));
            return;
        }
        // The user id is read before the token request and sent as an empty string when the
        // session has none.
        String userid = prefs.getString(SessionStore.PrefKey.userid.name());
        String version = appVersion();
        authentication.requestToken(token -> {
            // The token can arrive after the page has closed, and getString and the views would
            // then be unusable.
            if (!isAdded()) {
                return;
            }
            // The loader is shown only once the token is in hand, so no indicator is visible while
            // the token is fetched.
            loader.show();
            feedbackCall = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class)
                    .submitFeedback(getString(R.string.feedback_endpoint), "Bearer " + token, userid == null ? "" : userid,
                            String.valueOf(stars), liked, improve, "Android", version, Locale.getDefault().getLanguage());
            feedbackCall.enqueue(new InternetRequest<String>(loader) {
                @Override
                public void onSuccess(Call<String> call, Response<String> response) {
                    if (isAdded()) {
                        // A null body falls back to the default "sent" text.
                        resultText.setText(response.body() != null ? response.body() : getString(R.string.drawer_feedback_sent));
                        // The form is reset only after a successful reply, so a failed send keeps
                        // what the user typed.
                        ratingBar.setRating(0);
                        likedEdit.setText("");
                        improveEdit.setText("");
                    }
                }

                @Override
                public void onErrorResponse(Call<String> call, Response<String> response) throws IOException {
                    super.onErrorResponse(call, response);
                    if (isAdded()) {
                        // Error replies show a generic message, and the inputs stay as they were.
                        resultText.setText(getString(R.string.went_wrong));
                    }
                }
            });
        });
    }

    public final String appVersion() {
        try {
            // versionName comes from the app's own package info.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is recorded in Crashlytics, and an empty version is sent instead of
            // stopping the send.
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The token request is cancelled too, because its callback would otherwise start a new
        // feedback call after the page is gone.
        authentication.cancel();
        if (feedbackCall != null) {
            feedbackCall.cancel();
        }
    }
}
