/*
 * Shows one prayer point and lets the user mark it as prayed. onViewCreated takes the title and
 * body from the message's prayer point, or from the message itself when it has none, and adds the
 * child's name and photo when a child is given. Tapping Amen stores the message in the
 * story_prayerdata list kept in SessionStore, shows a toast and ticks the tile's holder if that
 * holder is still bound. Every tap that reaches onClick ends by popping the back stack.
 */
package app.prayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralemex.compassionuk.home.model.hometilemodel.Message;
import com.bralemex.compassionuk.utils.SessionStore;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;
import com.compassionch.compassionapp.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.home.HomeAdapter;
import app.util.ToastHelper;

/**
 * One prayer point (a PR1 tile) to pray for. "Amen" keeps it with the loved and prayed items
 * (story_prayerdata, where the loved page lists it and the hub hides its tile) and ticks the tile.
 */
public class PrayerEditorFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = PrayerEditorFragment.class.getSimpleName();
    public Message message;
    /**
     * The hub tile that opened this screen, used only to tick it after Amen
     */
    public HomeAdapter.PrayerPr1ViewHolder holder;
    public TextView titleText, bodyText, childText, amenText;

    public PrayerEditorFragment() {
    }

    /**
     * A fragment rebuilt by the system goes through the empty constructor and so has neither
     * message nor holder
     */
    public PrayerEditorFragment(Message message, HomeAdapter.PrayerPr1ViewHolder holder) {
        this.message = message;
        this.holder = holder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.prayer_editor_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        if (toolbar != null) toolbar.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.textTitle)).setText(R.string.hub_pray_title);
        view.findViewById(R.id.imgBack).setOnClickListener(this);
        titleText = view.findViewById(R.id.textPrayerTitle);
        bodyText = view.findViewById(R.id.textPrayerBody);
        childText = view.findViewById(R.id.textName);
        amenText = view.findViewById(R.id.textAmen);
        amenText.setOnClickListener(this);
        // With no message there is nothing to save, so Amen is hidden and savePrayer cannot run
        // with a null message
        if (message == null) {
            titleText.setText(R.string.noContent);
            amenText.setVisibility(View.GONE);
            return;
        }
        // One check decides the source of both title and body, so the two always come from the
        // same object
        boolean point = message.getPrayerPoint() != null;
        titleText.setText(point ? message.getPrayerPoint().getTitle() : message.getTitle());
        bodyText.setText(point ? message.getPrayerPoint().getBody() : message.getBody());
        ImageView photo = view.findViewById(R.id.imgPhoto);
        if (message.getChild() != null) {
            // hub_pray_for is formatted with the child's name
            childText.setText(getString(R.string.hub_pray_for, message.getChild().getName()));
            GlideApp.with(getActivity()).load(message.getChild().getImageUrl()).placeholder(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(photo);
        } else {
            childText.setVisibility(View.GONE);
            photo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textAmen) {
            savePrayer();
            ToastHelper.showToast(getActivity(), getString(R.string.hub_prayed));
            // the tile hides itself once checked; a tile no longer in its list is hidden when bound again
            if (holder != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                holder.setChecked(true);
            }
        }
        // Reached for both the back button and Amen
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /** Adds the prayer to the saved stories and prayers, once */
    public void savePrayer() {
        SessionStore session = new SessionStore(getActivity());
        // The list is kept as one JSON array string of Message objects
        String data = session.getString(SessionStore.PrefKey.story_prayerdata.name());
        List<Message> saved = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            // Gson turns the stored array back into messages; an empty or missing string leaves
            // the list empty
            Message[] stored = new Gson().fromJson(data, Message[].class);
            if (stored != null) saved.addAll(Arrays.asList(stored));
        }
        // contains relies on Message.equals, so what counts as already saved depends on that
        // method. For example, with two stored messages and a new one, the three are written back;
        // a repeated tap writes nothing.
        if (!saved.contains(message)) {
            saved.add(message);
            session.putString(SessionStore.PrefKey.story_prayerdata.name(), new Gson().toJson(saved));
        }
    }
}
