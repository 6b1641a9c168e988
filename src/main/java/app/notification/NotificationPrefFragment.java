/*
 * Lets the user switch two notification categories on or off and sends the choices to the server.
 * The choices are stored as appChild and appInfo strings of "0" or "1" in SessionStore. Switch
 * changes only write to SessionStore; onPause then sends the stored values, with the contact and
 * Firebase ids, in one request each time the screen is paused. openMode comes from the constructor
 * and survives recreation through the saved-state bundle; it decides whether the left icon returns
 * home or opens the drawer. The notiPref key marks that the defaults have already been written.
 */
package app.notification;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.home.HomeFragment;
import app.util.ToastHelper;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.bralemex.compassionuk.utils.SessionStore;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Suppresses the lint check on fragments with a non-default constructor. openMode instead survives
 * recreation through onSaveInstanceState and onCreate.
 */
@SuppressLint("ValidFragment")
public class NotificationPrefFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final String TAG = NotificationPrefFragment.class.getSimpleName();
    public Context context;
    public Toolbar toolbar;
    public ImageView backButton;
    public TextView titleView;
    public DrawerLayout drawerLayout;
    public LinearLayout hubLayout;
    public SwitchCompat appChildSwitch;
    public SwitchCompat appInfoSwitch;
    public SessionStore prefs;


    public static String getLogTag() {
        return TAG;
    }

    // 1: the back button shows a close icon and returns to the home screen
    public int openMode = 0;

    public NotificationPrefFragment() {
        super();
    }

    /**
     * Sets only the field. A recreated fragment comes back through the no-argument constructor
     * with openMode 0, so the saved bundle is what restores the mode.
     */
    public NotificationPrefFragment(int mode) {
        super();
        openMode = mode;
    }

    public FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();

    /**
     * Builds the payload from SessionStore, not from the switches, so it holds whatever
     * onCheckedChanged last stored. It runs on every pause, including when the user leaves the
     * app.
     */
    @Override
    public void onPause() {
        super.onPause();
        JsonObject object = new JsonObject();
        object.addProperty("SupporterId", prefs.getString(SessionStore.PrefKey.contactid.name()));
        object.addProperty("firebaseId", prefs.getString(SessionStore.PrefKey.firebaseId.name()));
        object.addProperty("appchild", prefs.getString(SessionStore.PrefKey.appChild.name()));
        object.addProperty("appinfo", prefs.getString(SessionStore.PrefKey.appInfo.name()));
        updatePreferences(object);
    }

    public final void setupViews(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        toolbar = getActivity().findViewById(R.id.toolbar);
        drawerLayout = getActivity().findViewById(R.id.drawer_layout);
        toolbar.setVisibility(View.GONE);
        backButton = view.findViewById(R.id.imgBack);
        // Any value other than 1, including the default 0, gives the hamburger icon.
        if (openMode == 1) {
            backButton.setImageResource(R.drawable.button_close_white);
        } else {
            backButton.setImageResource(R.drawable.menu_icon_hamburger);
        }
        titleView = view.findViewById(R.id.textTitle);
        titleView.setText(getResources().getString(R.string.notificationPref));
        backButton.setOnClickListener(this);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        hubLayout = view.findViewById(R.id.llHub);
        hubLayout.setOnClickListener(this);
        appChildSwitch = view.findViewById(R.id.switchAppchild);
        appInfoSwitch = view.findViewById(R.id.switchAppInfo);
        // Attached here, before onViewCreated calls setChecked, so those programmatic changes also
        // reach onCheckedChanged.
        appChildSwitch.setOnCheckedChangeListener(this);
        appInfoSwitch.setOnCheckedChangeListener(this);
    }

    public final void updatePreferences(JsonObject object) {
        // Posts the JSON body along with the device's language code. Unlike the notification list,
        // no loader is passed to InternetRequest.
        ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class).postPayload(
                getString(R.string.notificationpref_endpoint), object, Locale.getDefault().getLanguage()).enqueue(new InternetRequest<JsonObject>() {
            @Override
            public void onException(Call<JsonObject> call, Response<JsonObject> response, Exception t) {
                // The response can arrive after the fragment has detached, so toasts are shown
                // only while getContext is non-null. The logging and Crashlytics calls still run.
                if (getContext() != null) {
                    ToastHelper.showToast(context, getString(R.string.went_wrong));
                }
                Log.e(getLogTag(), "notiPrefApi: failure", t);
                crashReporter.recordException(t);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (getContext() != null) {
                    ToastHelper.showToast(context, getString(R.string.went_wrong));
                }
                Log.e(getLogTag(), "notiPrefApi: failure", t);
                crashReporter.recordException(t);
            }

            @Override
            public void onSuccess(Call<JsonObject> call, Response<JsonObject> response) {
                Log.i(getLogTag(), "notiPrefApi: [" + response.code() + "] " + new Gson().toJson(response.body()));
                if (getContext() != null) {
                    ToastHelper.showToast(context, getString(R.string.notification_modified));
                }
            }

            @Override
            public void onErrorResponse(Call<JsonObject> call, Response<JsonObject> response) throws IOException {
                if (getContext() != null) {
                    ToastHelper.showToast(context, getString(R.string.went_wrong));
                }
                // errorBody().string() can throw IOException, which this method declares.
                crashReporter.log("E/" + getLogTag() + ": notiPrefApi: [" + response.code() + "] " + response.errorBody().string());
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        prefs = new SessionStore(context);
        setupViews(view);
        if (prefs.isLoggedIn()) {
            // First visit while logged in: both keys are set to "0" and both switches are checked.
            // For a switch that was unchecked, setChecked(true) triggers onCheckedChanged, which
            // overwrites its key with "1" and sets notiPref to "1", so later visits skip this
            // block.
            if (prefs.getString(SessionStore.PrefKey.notiPref.name()) == null) {
                prefs.putString(SessionStore.PrefKey.appChild.name(), "0");
                prefs.putString(SessionStore.PrefKey.appInfo.name(), "0");
                appChildSwitch.setChecked(true);
                appInfoSwitch.setChecked(true);
            }
        }
        // The switches then follow the stored strings, with "1" matched case-insensitively. A null
        // value leaves the switch as it is.
        if (prefs.getString(SessionStore.PrefKey.appChild.name()) != null) {
            appChildSwitch.setChecked(prefs.getString(SessionStore.PrefKey.appChild.name()).equalsIgnoreCase("1"));
        }
        if (prefs.getString(SessionStore.PrefKey.appInfo.name()) != null) {
            appInfoSwitch.setChecked(prefs.getString(SessionStore.PrefKey.appInfo.name()).equalsIgnoreCase("1"));
        }
    }

    public void toggleDrawer() {
        if (!drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Non-null only when the fragment is being recreated; on first creation the value from the
        // constructor is kept.
        if (bundle != null) {
            openMode = bundle.getInt("OPEN_MODE");
        }
        context = getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("OPEN_MODE", openMode);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.notification_pref_fragment, viewGroup, false);
    }

    /**
     * For a logged-in user, the switch's key gets "1" or "0". For example, turning appInfo off
     * stores appInfo "0" and then notiPref "1". An unknown view id returns before notiPref is
     * written. When logged out, no switch key is stored, but notiPref is still set to "1".
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (prefs.isLoggedIn()) {
            String setValue = "0";
            if (isChecked) {
                setValue = "1";
            }
            switch (buttonView.getId()) {
                case R.id.switchAppInfo:
                    prefs.putString(SessionStore.PrefKey.appInfo.name(), setValue);
                    break;
                case R.id.switchAppchild:
                    prefs.putString(SessionStore.PrefKey.appChild.name(), setValue);
                    break;
                default:
                    return;
            }
        }
        prefs.putString(SessionStore.PrefKey.notiPref.name(), "1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // In close mode the screen is replaced by a new HomeFragment without adding to the
                // back stack, so the back stack is not popped.
                if (openMode == 1) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeFragment()).commit();
                } else {
                    toggleDrawer();
                }

                break;
            // The hub row returns to the home screen whatever openMode is.
            case R.id.llHub:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeFragment()).commit();
                break;
        }
    }
}
