package app.profile;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralemex.compassionuk.activity.MainActivity;
import com.bralemex.compassionuk.home.model.hometilemodel.Message;
import com.compassionch.compassionapp.R;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.home.HomeAdapter;
import testsupport.Host;

/** The signed-in app's hub, and a finger's tap on one of its tiles */
public final class Hub {
    private Hub() {
    }

    /** Signs in as the seed sponsor and starts the app's main window at the hub with the server's feed */
    public static void open() throws Exception {
        Host.signIn();
        Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Waits for the adapter to hold at least one tile, not only for the list view to exist.
        if (!Host.waitFor(() -> list() != null && list().getAdapter() instanceof HomeAdapter && list().getAdapter().getItemCount() > 0)) {
            throw new AssertionError("the hub shows no feed");
        }
    }

    public static RecyclerView list() {
        return Host.current.findViewById(R.id.rvMain);
    }

    public static Fragment content() {
        return ((MainActivity) Host.current).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Scrolls the hub to the first tile of that SubType (for that child, unless 0) and taps it */
    public static void tap(String subType, int childId) throws Exception {
        int tile = find(subType, childId);
        // Each round must make the feed grow; once no further page loads, the tap fails.
        while (tile < 0) {
            // the feed comes in pages: scrolling down to its end loads the next one
            int shown = list().getAdapter().getItemCount();
            if (!Host.waitFor(() -> {
                list().scrollBy(0, 400);
                return list().getAdapter().getItemCount() > shown;
            })) {
                throw new AssertionError("no " + subType + " tile in the feed");
            }
            tile = find(subType, childId);
        }
        // Copied into a final local for the lambda below.
        final int position = tile;
        list().scrollToPosition(position);
        // scrollToPosition only asks for a scroll; the tile's view exists only after the next
        // layout.
        if (!Host.waitFor(() -> list().getLayoutManager().findViewByPosition(position) != null)) {
            throw new AssertionError("no " + subType + " tile on screen");
        }
        Host.tapRow(list(), position);
    }

    private static int find(String subType, int childId) {
        List<Message> messages = ((HomeAdapter) list().getAdapter()).messages;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getSubType().equals(subType)
                    && (childId == 0 || messages.get(i).getChild().getId() == childId)) {
                return i;
            }
        }
        // -1 means the tile is not among the loaded tiles yet.
        return -1;
    }
}
