package app.notification;

import a7.c_2;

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
import app.util.ProgressHelper;
import app.util.ToastHelper;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.notification.model.NotificationResponse;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.bralemex.compassionuk.utils.SessionStore;
import com.google.gson.Gson;

import java.util.List;

import l9.b_2;
import l9.t_2;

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
    public int page = 0;

    public static String getLogTag() {
        return TAG;
    }

    public c_2 crashReporter = c_2.a();


    @Override
    public void o0(Bundle bundle) {
        super.o0(bundle);
        context = t();
        w1(true);
        loader = new ProgressHelper(t());
    }


    @Override
    public boolean C0(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuBack:
                return true;
            default:
                break;
        }
        return super.C0(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.notification_menu, menu);
    }

    public final void setupViews(View view) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = t().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(N().getColor(R.color.colorPrimary));
        }
        toolbar = t().findViewById(R.id.toolbar);
        drawerLayout = t().findViewById(R.id.drawer_layout);
        toolbar.setVisibility(View.GONE);
        backButton = view.findViewById(R.id.imgBack);
        notiButton = view.findViewById(R.id.imgNoti);
        notiButton.setImageResource(R.drawable.button_close_notifications);
        notiButton.setOnClickListener(this);
        titleView = view.findViewById(R.id.textTitle);
        titleView.setText(N().getString(R.string.notification));
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        recyclerView = view.findViewById(R.id.rvNotification);

    }

    public final void loadNotifications() {
        loader.show();
        ApiClient.getInstance().getRetrofit().b(ApiInterface.class).getNotifications(
                T(R.string.notification_endpoint), prefs.getString(SessionStore.PrefKey.contactid.name()), prefs.getString(SessionStore.PrefKey.firebaseId.name())).a0(new InternetRequest<List<NotificationResponse>>(loader) {
            @Override
            public void onException(b_2<List<NotificationResponse>> call, t_2<List<NotificationResponse>> response, Exception t) {
                ToastHelper.showError(context, T(R.string.went_wrong));
                Log.e(getLogTag(), "notificationApi: failure", t);
                crashReporter.d(t);
            }

            @Override
            public void onRequestFailed(b_2<List<NotificationResponse>> call, Throwable t) {
                ToastHelper.showError(context, T(R.string.went_wrong));
                Log.e(getLogTag(), "notificationApi: failure", t);
                crashReporter.d(t);
            }

            @Override
            public void onSuccess(b_2<List<NotificationResponse>> call, t_2<List<NotificationResponse>> response) {
                Log.i(getLogTag(), "notificationApi: [" + response.b() + "] " + new Gson().r(response.a()));
                x8.b_2.d(context);
                prefs.putString(SessionStore.PrefKey.badgeCount.name(), "");
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                if (page == 0) {
                    adapter = new NotificationAdapter(context, response.a());
                    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.onItemsLoaded();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(b_2<List<NotificationResponse>> call, t_2<List<NotificationResponse>> response) {
                ToastHelper.handleErrorResponse("notificationApi", response, context);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        prefs = new SessionStore(context);
        setupViews(view);
        if (prefs.isLoggedIn()) {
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
                break;
            case R.id.imgNoti:
                t().r().h();
                break;
        }
    }
}
