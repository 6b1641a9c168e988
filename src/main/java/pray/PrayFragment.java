/*
 * Shows prayer tiles in a two-column staggered grid, read from the hub feed stored as JSON in the
 * session store rather than fetched here. The need id picks the source: 0 takes the feed's general
 * prayer points, and any other value takes that child's prayer list. The id survives recreation
 * through the saved-state bundle under NEED_ID. The header's image button opens the start-side
 * drawer, and the other wired button pops the back stack.
 */
package pray;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.home.model.hometilemodel.Message;
import com.bralemex.compassionuk.utils.SessionStore;
import com.compassionch.compassionapp.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.home.HomeAdapter;

/**
 * The prayer page: the prayer tiles of the cached hub feed for one child (its need id), or for
 * all the sponsor's children when the id is 0. A prayer point opens the prayer editor.
 */
public class PrayFragment extends Fragment implements View.OnClickListener {
    /**
     * Zero means all children. It is set by the second constructor and restored in onCreate, both
     * before the view is built and the list is chosen.
     */
    public int needId;
    public HomeAdapter adapter;
    public DrawerLayout drawerLayout;

    /**
     * The framework recreates the fragment through this constructor; needId then starts at 0 until
     * onCreate reads it back from the saved state.
     */
    public PrayFragment() {
    }

    public PrayFragment(int needId) {
        this.needId = needId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on recreation: a first launch keeps the id the constructor gave.
        if (savedInstanceState != null) {
            needId = savedInstanceState.getInt("NEED_ID");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("NEED_ID", needId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pray_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity's toolbar is hidden because this layout carries its own title and buttons.
        // The null check covers a host activity without a toolbar.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        if (toolbar != null) toolbar.setVisibility(View.GONE);
        drawerLayout = getActivity().findViewById(R.id.drawer_layout);
        ImageView backButton = view.findViewById(R.id.imgBack);
        // The back image is reused as a menu button, so onClick opens the drawer from it instead
        // of going back.
        backButton.setImageResource(R.drawable.menu_icon_hamburger);
        backButton.setOnClickListener(this);
        view.findViewById(R.id.imgNoti).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.textTitle)).setText(R.string.hub_pray_title);
        TextView emptyText = view.findViewById(R.id.textEmpty);
        RecyclerView recyclerView = view.findViewById(R.id.rvMain);

        // If no feed is stored and fromJson yields null, the list below stays empty and the empty
        // text shows.
        HomeResponse home = new Gson().fromJson(new SessionStore(getActivity()).getString(SessionStore.PrefKey.homedata.name()), HomeResponse.class);
        List<Message> prayers = new ArrayList<>();
        if (home != null && home.getMessages() != null) {
            // Example: needId 7001 asks the feed for that child's prayers, while 0 takes every
            // prayer point.
            prayers = needId == 0 ? home.getPrayerPoint() : home.getChildPrayerList(needId);
        }
        // The empty message and the grid are decided once here, so they do not change until the
        // view is built again.
        emptyText.setVisibility(prayers.isEmpty() ? View.VISIBLE : View.GONE);
        // The children list is passed even when there are no prayers. Without a feed, an empty
        // list is passed so the adapter does not get null.
        adapter = new HomeAdapter(getActivity(), prayers, home != null ? home.getChildren() : new ArrayList<>());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            // Nothing happens if the drawer was not found or is already open.
            if (drawerLayout != null && !drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.openDrawer(Gravity.START);
            }
        } else {
            // Any other click, here only the notification image, pops one back-stack entry.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
