package app.adapter;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralemex.compassionuk.activity.MainActivity;
import com.bralemex.compassionuk.home.model.hometilemodel.Message;
import com.compassionch.compassionapp.R;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.home.HomeAdapter;
import app.home.HomeFragment;
import testsupport.Host;

/** The gift tests' way in: the app signed in at the hub, and a tap on one of the hub's tiles */
public final class Hub {
    /**
     * Static helpers only; never instantiated.
     */
    private Hub() {
    }

    /**
     * More than 10 tiles means the feed's first page has arrived, not just an empty adapter.
     */
    public static MainActivity open() throws Exception {
        Host.signIn();
        Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        if (!Host.waitFor(() -> content() instanceof HomeFragment && hub() != null && hub().getAdapter() != null
                && hub().getAdapter().getItemCount() > 10)) {
            throw new AssertionError("the hub did not load");
        }
        return (MainActivity) Host.current;
    }

    public static Fragment content() {
        return ((MainActivity) Host.current).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static RecyclerView hub() {
        return Host.current.findViewById(R.id.rvMain);
    }

    /** Taps the tile of the given sub type (and title, when not null), scrolling down (and paging) to it */
    public static void tapTile(String subType, String title) throws Exception {
        RecyclerView hub = hub();
        int position = -1;
        // Walks the feed tile by tile. Reaching the end of what is loaded scrolls down to fetch
        // the next page, and fails if no new tile arrives.
        for (int i = 0; position < 0; i++) {
            List<Message> messages = ((HomeAdapter) hub.getAdapter()).messages;
            if (i == messages.size()) {
                // The lambda needs an effectively final copy of i.
                int shown = i;
                hub.scrollBy(0, 100_000);
                if (!Host.waitFor(() -> ((HomeAdapter) hub.getAdapter()).messages.size() > shown)) {
                    throw new AssertionError("no tile " + subType + " " + title);
                }
            }
            // Read again, since paging may have replaced the list.
            messages = ((HomeAdapter) hub.getAdapter()).messages;
            if (messages.get(i).getSubType().equals(subType) && (title == null || title.equals(messages.get(i).getTitle()))) {
                position = i;
            }
        }
        tap(hub, position);
    }

    /** A finger's tap on a row of a list, scrolled to it first */
    public static void tap(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        // a list still scrolling takes the finger's first touch to stop its scroll
        if (!Host.waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null
                && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)) {
            throw new AssertionError("no row " + position);
        }
        Host.tapRow(list, position);
        // Gives the tap's page change time to start.
        Host.runFor(300, () -> false);
    }

    /**
     * Every text in the current window, popups and dialogs excluded.
     */
    public static List<String> screen() {
        return Host.texts(Host.current.getWindow().getDecorView());
    }
}
