/*
 * Shows the signed-in user's notifications, fetched from the server, in a vertical list. onCreate
 * keeps the activity as context and prepares the progress loader. onViewCreated creates
 * SessionStore, sets up the header and calls loadNotifications only when the user is logged in. A
 * successful fetch also clears the launcher badge, empties the stored badge count and cancels the
 * app's shown notifications, so opening this screen marks everything as seen. The drawer stays
 * locked closed here, and the close icon pops the back stack.
 */
package app.notification;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.NotificationAdapter;
import helpers.ProgressHelper;
import app.util.ToastHelper;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.notification.model.NotificationResponse;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.bralemex.compassionuk.utils.SessionStore;
import com.google.gson.Gson;

import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;
import retrofit2.Call;
import retrofit2.Response;

public class NotificationFragment extends Fragment implements View.OnClickListener {
    public Toolbar toolbar;
    public ImageView backButton, notiButton;
    public TextView titleView;
    public DrawerLayout drawerLayout;
    public Context context;
    public RecyclerView recyclerView;
    public NotificationAdapter adapter;
    public static final String TAG = NotificationFragment.class.getSimpleName();
    public ProgressHelper loader;
    public SessionStore prefs;
    /**
     * Chooses the branch in onSuccess: 0 builds a new adapter, while any other value only
     * refreshes the existing one. It starts at 0.
     */
    public int page = 0;

    public static String getLogTag() {
        return TAG;
    }

    public FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getActivity();
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
        loader = new ProgressHelper(getActivity());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true for menuBack consumes the tap without doing anything, so it is not passed
        // on.
        switch (item.getItemId()) {
            case R.id.menuBack:
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Cleared first so that items added earlier by the activity do not appear next to this
        // menu.
        menu.clear();
        inflater.inflate(R.menu.notification_menu, menu);
    }

    /**
     * Unlike the other screens, only the close icon gets a click listener, so taps on the left
     * image never reach onClick.
     */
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
        notiButton = view.findViewById(R.id.imgNoti);
        notiButton.setImageResource(R.drawable.button_close_notifications);
        notiButton.setOnClickListener(this);
        titleView = view.findViewById(R.id.textTitle);
        titleView.setText(getResources().getString(R.string.notification));
        // Locked closed so the drawer cannot be swiped open while this screen is shown.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        recyclerView = view.findViewById(R.id.rvNotification);

    }

    public final void loadNotifications() {
        loader.show();
        // Sends the endpoint string resource together with the stored contact id and Firebase id.
        // Both come from prefs, so onViewCreated must create prefs before this runs.
        ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class).getNotifications(
                getString(R.string.notification_endpoint), prefs.getString(SessionStore.PrefKey.contactid.name()), prefs.getString(SessionStore.PrefKey.firebaseId.name())).enqueue(new InternetRequest<List<NotificationResponse>>(loader) {
            @Override
            public void onException(Call<List<NotificationResponse>> call, Response<List<NotificationResponse>> response, Exception t) {
                // onException and onFailure handle errors the same way: a generic toast, an error
                // log and a Crashlytics record.
                ToastHelper.showToast(context, context.getString(R.string.went_wrong));
                Log.e(getLogTag(), "notificationApi: failure", t);
                crashReporter.recordException(t);
            }

            @Override
            public void onFailure(Call<List<NotificationResponse>> call, Throwable t) {
                ToastHelper.showToast(context, context.getString(R.string.went_wrong));
                Log.e(getLogTag(), "notificationApi: failure", t);
                crashReporter.recordException(t);
            }

            @Override
            public void onSuccess(Call<List<NotificationResponse>> call, Response<List<NotificationResponse>> response) {
                Log.i(getLogTag(), "notificationApi: [" + response.code() + "] " + new Gson().toJson(response.body()));
                // Runs before the list is built, so the badge, the stored count and the tray
                // notifications are cleared on any successful response, even an empty one.
                ShortcutBadger.removeCount(context);
                prefs.putString(SessionStore.PrefKey.badgeCount.name(), "");
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                if (page == 0) {
                    // response.body() is passed directly, and each time this branch runs a fresh
                    // adapter and layout manager are installed.
                    adapter = new NotificationAdapter(context, response.body());
                    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.onItemsLoaded();
                } else {
                    // Only refreshes the existing adapter, which must already have been created by
                    // an earlier load with page 0.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(Call<List<NotificationResponse>> call, Response<List<NotificationResponse>> response) {
                ToastHelper.showResponseError("notificationApi", response, context);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        prefs = new SessionStore(context);
        setupViews(view);
        if (prefs.isLoggedIn()) {
            // Skipped when logged out, which leaves the list empty.
            loadNotifications();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        return layoutInflater.inflate(R.layout.notification_fragment, viewGroup, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // No action here; setupViews does not attach this listener to the back icon.
                break;
            case R.id.imgNoti:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }
}
