/*
 * Login page with a collapsible "forgot username" panel. login checks the two fields, then asks
 * Authentication for a token and, in its callback, posts the credentials as JSON with a Bearer
 * header. A reply with a userid and no error goes to onLoggedIn, which copies the profile into
 * SessionStore, registers any stored Firebase id and replaces the whole back stack with
 * HomeFragment. An error in the reply body, an error response or a failed request ends up in
 * errorText. forgotUsername posts an e-mail without a token and shows the server's message, and
 * onDestroy cancels the token request and both calls.
 */
package login;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.home.HomeFragment;
import app.util.ToastHelper;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.login.ForgotUsernameResponse;
import com.bralemex.compassionuk.login.LoginResponse;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.Authentication;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.bralemex.compassionuk.utils.CustomRetrofit.sendDataToServer;
import com.bralemex.compassionuk.utils.SessionStore;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import helpers.ProgressHelper;
import retrofit2.Call;
import retrofit2.Response;

import drawer.DrawerPage;

/**
 * Sign-in with username or e-mail and password, and "forgot username"
 */
public class LoginFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = LoginFragment.class.getSimpleName();
    public Context context;
    public DrawerLayout drawerLayout;
    public TextView errorText, forgotText, forgotAnswerText;
    public EditText usernameEdit, passwordEdit, forgotEmailEdit;
    public Button loginButton, forgotButton;
    public LinearLayout forgotLayout;
    public SessionStore prefs;
    public ProgressHelper loader;
    /**
     * One Authentication per fragment, so onDestroy can cancel a token request that is still
     * pending.
     */
    public Authentication authentication = new Authentication();
    public Call<LoginResponse> loginCall;
    public Call<ForgotUsernameResponse> forgotCall;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getActivity();
        prefs = new SessionStore(context);
        loader = new ProgressHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.login_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        drawerLayout = DrawerPage.setUp(this, view, R.string.drawer_login_title, this);
        usernameEdit = view.findViewById(R.id.editUsername);
        passwordEdit = view.findViewById(R.id.editPassword);
        errorText = view.findViewById(R.id.textLoginError);
        loginButton = view.findViewById(R.id.buttonLogin);
        forgotText = view.findViewById(R.id.textForgotUsername);
        forgotLayout = view.findViewById(R.id.llForgotUsername);
        forgotEmailEdit = view.findViewById(R.id.editForgotEmail);
        forgotButton = view.findViewById(R.id.buttonForgotUsername);
        forgotAnswerText = view.findViewById(R.id.textForgotAnswer);
        loginButton.setOnClickListener(this);
        forgotText.setOnClickListener(this);
        forgotButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.openDrawer(Gravity.START);
            }
        } else if (id == R.id.buttonLogin) {
            login();
        } else if (id == R.id.textForgotUsername) {
            // The "forgot username" text only shows or hides the panel; sending happens through
            // forgotButton.
            forgotLayout.setVisibility(forgotLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.buttonForgotUsername) {
            forgotUsername();
        }
    }

    /**
     * Check the fields, then get a token and send the credentials
     */
    public final void login() {
        ToastHelper.hideKeyboard(getActivity());
        String username = usernameEdit.getText().toString().trim();
        // The password is not trimmed, so its leading or trailing spaces are sent, while the
        // username is trimmed.
        String password = passwordEdit.getText().toString();
        if (username.isEmpty() || password.isEmpty()) {
            // The username is checked first, so when both fields are empty only the username
            // message appears.
            showLoginError(getString(username.isEmpty() ? R.string.drawer_login_username_empty : R.string.drawer_login_password_empty));
            return;
        }
        // A previous error is hidden before a new attempt starts.
        errorText.setVisibility(View.GONE);
        JsonObject credentials = new JsonObject();
        credentials.addProperty("username", username);
        credentials.addProperty("password", password);
        authentication.requestToken(token -> {
            // The token can arrive after the page has closed, and getString and the views would
            // then be unusable.
            if (!isAdded()) {
                return;
            }
            // The loader appears only once the token is in hand.
            loader.show();
            loginCall = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class)
                    .login(getString(R.string.login_endpoint), "Bearer " + token, credentials);
            loginCall.enqueue(new InternetRequest<LoginResponse>(loader) {
                @Override
                public void onSuccess(Call<LoginResponse> call, Response<LoginResponse> response) {
                    LoginResponse login = response.body();
                    // Success needs a non-null userid and an error that is null or empty. A reply
                    // with a userid and the error "x" counts as a failure and shows "x".
                    if (login != null && login.getUserid() != null && (login.getError() == null || login.getError().isEmpty())) {
                        // onLoggedIn is called even when the page is gone; it writes the session
                        // first and checks isAdded only before navigating.
                        onLoggedIn(login);
                    } else if (isAdded()) {
                        // Without a body or an error field, the generic login-failed text is
                        // shown.
                        showLoginError(login != null && login.getError() != null ? login.getError() : getString(R.string.drawer_login_failed));
                    }
                }

                @Override
                public void onErrorResponse(Call<LoginResponse> call, Response<LoginResponse> response) throws IOException {
                    if (!isAdded()) {
                        return;
                    }
                    String message = getString(R.string.drawer_login_failed);
                    // errorBody().string() reads the stream once, and an IOException from it
                    // leaves this callback.
                    String body = response.errorBody() != null ? response.errorBody().string() : "";
                    try {
                        // For example, a body {"error":"Invalid password"} shows "Invalid
                        // password". An empty or non-JSON body, or one without a string "error"
                        // field, throws a RuntimeException and keeps the generic message.
                        message = JsonParser.parseString(body).getAsJsonObject().get("error").getAsString();
                    } catch (RuntimeException e) {
                        Log.w(TAG, "login: no error message in " + body);
                    }
                    // The status code and raw body go into the Crashlytics log, so a later crash
                    // report carries them.
                    FirebaseCrashlytics.getInstance().log("E/" + TAG + ": login: [" + response.code() + "] " + body);
                    showLoginError(message);
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    // A call cancelled by onDestroy also ends here and is ignored. Unlike
                    // showLoginError, this path shows no toast.
                    if (!call.isCanceled() && isAdded()) {
                        errorText.setText(getString(R.string.went_wrong));
                        errorText.setVisibility(View.VISIBLE);
                    }
                }
            });
        });
    }

    public final void showLoginError(String message) {
        // Every path that calls this can run after the page is gone, when getString and the views
        // must not be used.
        if (!isAdded()) {
            return;
        }
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
        ToastHelper.showToast(context, message);
    }

    /**
     * Keep the supporter in the session, register the device and open the hub
     */
    public final void onLoggedIn(LoginResponse login) {
        // Each profile field of the reply is copied into the session under its own key.
        prefs.putString(SessionStore.PrefKey.userid.name(), login.getUserid());
        prefs.putString(SessionStore.PrefKey.titleid.name(), login.getTitleid());
        prefs.putString(SessionStore.PrefKey.firstname.name(), login.getFirstname());
        prefs.putString(SessionStore.PrefKey.lastname.name(), login.getLastname());
        prefs.putString(SessionStore.PrefKey.yearofbirth.name(), login.getYearofbirth());
        prefs.putString(SessionStore.PrefKey.email.name(), login.getEmail());
        prefs.putString(SessionStore.PrefKey.status.name(), login.getStatus());
        prefs.putString(SessionStore.PrefKey.contactid.name(), login.getContactid());
        prefs.putString(SessionStore.PrefKey.activation.name(), login.getActivation());
        prefs.putString(SessionStore.PrefKey.mobilephone.name(), login.getMobilephone());
        prefs.putString(SessionStore.PrefKey.username.name(), login.getUsername());
        prefs.putString(SessionStore.PrefKey.twitterid.name(), login.getTwitterid());
        prefs.putString(SessionStore.PrefKey.town.name(), login.getTown());
        prefs.putString(SessionStore.PrefKey.country.name(), login.getCountry());
        // homedata is emptied rather than kept, so any value stored under it before this login is
        // dropped.
        prefs.putString(SessionStore.PrefKey.homedata.name(), "");
        prefs.putString(SessionStore.PrefKey.loginPref.name(), "1");
        prefs.putString(SessionStore.PrefKey.isLoggedIn.name(), "true");
        // Later Crashlytics reports are tagged with the logged-in user id.
        FirebaseCrashlytics.getInstance().setUserId(login.getUserid());
        String firebaseId = prefs.getString(SessionStore.PrefKey.firebaseId.name());
        // The device is registered only when a Firebase id was stored earlier; a null or empty id
        // skips it. The contact id and ANDROID_ID are sent with it.
        if (firebaseId != null && !firebaseId.isEmpty()) {
            sendDataToServer.sendToken(login.getContactid(), firebaseId,
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        // The session is already saved by this point, so a login that completes after the page is
        // gone still signs the user in, but without navigating.
        if (!isAdded()) {
            return;
        }
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so Back from the home page
        // does not lead back to this login page.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction().replace(R.id.content_frame, new HomeFragment()).commit();
    }

    /**
     * Ask the server to send the username of an e-mail address, and show its answer
     */
    public final void forgotUsername() {
        ToastHelper.hideKeyboard(getActivity());
        String email = forgotEmailEdit.getText().toString().trim();
        // Only emptiness is checked here; the address format is not validated before sending.
        if (email.isEmpty()) {
            forgotAnswerText.setText(getString(R.string.drawer_forgot_email_empty));
            ToastHelper.showToast(context, getString(R.string.drawer_forgot_email_empty));
            return;
        }
        loader.show();
        // Unlike login, this request uses no token or Authorization header.
        forgotCall = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class)
                .getForgotUsername(getString(R.string.forgot_username_endpoint), email);
        forgotCall.enqueue(new InternetRequest<ForgotUsernameResponse>(loader) {
            @Override
            public void onSuccess(Call<ForgotUsernameResponse> call, Response<ForgotUsernameResponse> response) {
                if (isAdded()) {
                    // A null body or a null message falls back to the generic error text.
                    String message = response.body() != null ? response.body().getMessage() : null;
                    forgotAnswerText.setText(message != null ? message : getString(R.string.went_wrong));
                }
            }

            @Override
            public void onErrorResponse(Call<ForgotUsernameResponse> call, Response<ForgotUsernameResponse> response) throws IOException {
                super.onErrorResponse(call, response);
                if (isAdded()) {
                    forgotAnswerText.setText(getString(R.string.went_wrong));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the token request stops its callback from starting a login call after the
        // page is gone.
        authentication.cancel();
        if (loginCall != null) {
            loginCall.cancel();
        }
        if (forgotCall != null) {
            forgotCall.cancel();
        }
    }
}
