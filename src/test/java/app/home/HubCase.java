package app.home;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralemex.compassionuk.activity.MainActivity;
import com.bralemex.compassionuk.utils.SessionStore;
import com.compassionch.compassionapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubServer;
import testsupport.Host;

/** The hub's tests: the stub server, and the hub as they reach it (MainActivity, its content frame, the grid) */
@RunWith(RobolectricTestRunner.class)
public abstract class HubCase {
    protected StubServer server;
    /**
     * A new store is made for each test instance, over the application's shared preferences.
     */
    protected final SessionStore session = new SessionStore(RuntimeEnvironment.getApplication());

    @Before
    public void startServer() throws Exception {
        server = Host.server();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    protected static MainActivity main() {
        return (MainActivity) Host.current;
    }

    protected static Fragment content() {
        return main().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static Intent mainIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /** Starts MainActivity with the intent and waits for the hub's feed */
    protected static HomeFragment open(Intent intent) throws Exception {
        Host.start(intent);
        // The wait's result is not checked, so the fragment returned may not have loaded yet;
        // callers assert what they need.
        Host.waitFor(() -> content() instanceof HomeFragment && ((HomeFragment) content()).homeAdapter != null
                && ((HomeFragment) content()).homeAdapter.getItemCount() > 0);
        return (HomeFragment) content();
    }

    /** Signs in as the seed sponsor and opens the app at the hub */
    protected static HomeFragment openSignedIn() throws Exception {
        Host.signIn();
        return open(mainIntent());
    }

    /** Scrolls the grid down, as a finger does, until the feed's pages up to `count` tiles are shown */
    protected static void scrollToEnd(HomeFragment hub, int count) throws Exception {
        // At most 5 scrolls, each waiting up to 1000 ms for the next page.
        for (int i = 0; i < 5 && hub.recyclerView.getAdapter().getItemCount() < count; i++) {
            hub.recyclerView.scrollBy(0, 100_000);
            Host.runFor(1000, () -> hub.recyclerView.getAdapter().getItemCount() >= count);
        }
    }

    /** Scrolls the grid down as a finger does, a little at a time (paging on), until the tile at the position shows */
    protected static View scrollDownTo(HomeFragment hub, int position) throws Exception {
        // At most 300 steps of 100 px, 30,000 px in all, with 20 ms after each so that paging can
        // load.
        for (int i = 0; i < 300 && hub.recyclerView.getLayoutManager().findViewByPosition(position) == null; i++) {
            hub.recyclerView.scrollBy(0, 100);
            Host.runFor(20, () -> false);
        }
        return hub.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    /** The position of the first tile of the sub-type */
    protected static int position(HomeFragment hub, String subType) {
        // The first match in feed order; later tiles of the same sub type are not found.
        for (int i = 0; i < hub.homeAdapter.messages.size(); i++) {
            if (hub.homeAdapter.messages.get(i).getSubType().equals(subType)) {
                return i;
            }
        }
        throw new AssertionError("no " + subType + " tile");
    }

    /** The tile at the position, scrolled onto the screen */
    protected static View tile(RecyclerView grid, int position) throws Exception {
        grid.scrollToPosition(position);
        // Not asserted: a tile that never appears comes back as null.
        Host.runFor(1000, () -> grid.getLayoutManager().findViewByPosition(position) != null);
        return grid.getLayoutManager().findViewByPosition(position);
    }

    /** A finger's tap on the tile */
    protected static void tap(RecyclerView grid, int position) throws Exception {
        tile(grid, position);
        Host.tapRow(grid, position);
    }

    /**
     * Counts exact paths only; query parameters must not be part of r.path.
     */
    protected long calls(String path) {
        return server.received.stream().filter(r -> r.path.equals(path)).count();
    }
}
