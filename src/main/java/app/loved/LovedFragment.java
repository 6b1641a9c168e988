/*
 * Shows a two-column staggered grid of Message items decoded from a JSON array kept in
 * SessionStore under the story_prayerdata key. onCreate keeps the hosting activity as context,
 * onCreateView inflates the layout, and onViewCreated builds the SessionStore, wires the header
 * through setupViews and then fills the RecyclerView. The activity toolbar is hidden and the
 * fragment's own header is used instead: its left icon opens the navigation drawer and its right
 * icon pops the back stack.
 */
package app.loved;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.home.HomeAdapter;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.Message;
import com.bralemex.compassionuk.utils.SessionStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LovedFragment extends Fragment implements View.OnClickListener {
    public Toolbar toolbar;
    public ImageView backButton, notiButton;
    public TextView titleView;
    public DrawerLayout drawerLayout;
    public RecyclerView recyclerView;
    public HomeAdapter adapter;
    public Context context;
    public Gson gson;
    public GsonBuilder gsonBuilder = new GsonBuilder();
    public SessionStore prefs;

    /**
     * Must run after the view is inflated and while the fragment is attached, because it reads
     * views from both the fragment and the activity. The activity must contain R.id.toolbar and
     * R.id.drawer_layout, or the calls made on them below fail.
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
        backButton.setImageResource(R.drawable.menu_icon_hamburger);
        titleView = view.findViewById(R.id.textTitle);
        notiButton = view.findViewById(R.id.imgNoti);
        notiButton.setImageDrawable(getResources().getDrawable(R.drawable.button_close_white));
        titleView.setText(getResources().getString(R.string.lovedPrayed));
        backButton.setOnClickListener(this);
        notiButton.setOnClickListener(this);
        // Unlocked so the drawer can be swiped open as well as opened from the hamburger icon.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        recyclerView = view.findViewById(R.id.rvMain);
    }

    /**
     * Only opens the drawer; if it is already open, nothing happens and it is not closed.
     */
    public void toggleDrawer() {
        if (!drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        prefs = new SessionStore(context);
        setupViews(view);

        // Gson returns null when the stored string is null or empty. In that case the null check
        // below skips the adapter setup and the grid stays empty.
        String data = new SessionStore(context).getString(SessionStore.PrefKey.story_prayerdata.name());
        Message[] lovedmessages = new Gson().fromJson(data, Message[].class);
        if (lovedmessages != null) {
            // Arrays.asList gives a fixed-size view of the array, so it is copied into an
            // ArrayList before being handed to the adapter.
            List<Message> messageList = Arrays.asList(lovedmessages);
            ArrayList<Message> messages = new ArrayList<>(messageList);

            adapter = new HomeAdapter(context, messages, 1);
            StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set here because onViewCreated, which runs after onCreate, uses context to build
        // SessionStore and the adapter.
        context = getActivity();
        gson = gsonBuilder.create();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.loved_fragment, viewGroup, false);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id because both header icons share this listener.
        switch (v.getId()) {
            case R.id.imgBack:
                toggleDrawer();
                break;
            case R.id.imgNoti:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }
}
