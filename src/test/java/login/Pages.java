package login;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralemex.compassionuk.activity.MainActivity;
import com.compassionch.compassionapp.R;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.home.HomeFragment;
import backend.StubServer;
import testsupport.Host;

/** The main window as the drawer-page tests use it: started, its drawer, what is on screen */
public final class Pages {
    private Pages() {
    }

    /** Starts MainActivity as the splash does and waits for the hub and the server's menu */
    public static MainActivity main() throws Exception {
        // Starts MainActivity directly, skipping the launcher activity.
        Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView menu = Host.current.findViewById(R.id.rvNavigation);
        // The drawer menu comes from the server: seven rows and the hub together mean both loads
        // are done. A change to the menu's size must change this and tapMenu.
        assertTrue(Host.waitFor(() -> menu.getAdapter().getItemCount() == 7 && content() instanceof HomeFragment));
        return (MainActivity) Host.current;
    }

    public static Fragment content() {
        // Null while no fragment is in content_frame.
        return ((MainActivity) Host.current).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static List<String> screen() {
        // Only visible, non-empty texts, in view-tree order.
        return Host.texts(Host.current.getWindow().getDecorView());
    }

    public static void openDrawer() throws Exception {
        DrawerLayout drawer = Host.current.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        // The drawer slides open only as Host draws frames, so this waits until it is fully open.
        assertTrue(Host.waitFor(() -> drawer.isDrawerOpen(Gravity.START)));
    }

    /** Opens the drawer and taps its login row (log in, or log out when signed in) */
    public static void tapLoginRow() throws Exception {
        openDrawer();
        Host.current.findViewById(R.id.rlDynamicMenu).findViewById(R.id.relLogin).performClick();
    }

    /** Opens the drawer and taps the server's menu row with that title */
    public static void tapMenu(String title) throws Exception {
        openDrawer();
        RecyclerView menu = Host.current.findViewById(R.id.rvNavigation);
        // The rows are read from the list's children, so all seven must be laid out before
        // searching.
        assertTrue(Host.waitFor(() -> menu.getChildCount() == 7));
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView text = menu.getChildAt(i).findViewById(R.id.textMenuTitle);
            if (text.getText().toString().equals(title)) {
                // The child index and adapter position can differ once the list has scrolled, so
                // the position is asked from the list.
                Host.tapRow(menu, menu.getChildAdapterPosition(menu.getChildAt(i)));
                return;
            }
        }
        // The title must match exactly, case included.
        throw new AssertionError("no menu row " + title);
    }

    /**
     * setText, not key events; text watchers still fire.
     */
    public static void type(int id, String text) {
        ((EditText) Host.current.findViewById(id)).setText(text);
    }

    public static void tap(int id) {
        Host.current.findViewById(id).performClick();
    }

    /** The requests the server received on that path */
    public static List<StubServer.Request> calls(StubServer server, String path) {
        // The list is locked while copied, so the caller gets a snapshot it can read after the
        // lock is gone.
        synchronized (server.received) {
            return server.received.stream().filter(r -> r.path.equals(path)).collect(java.util.stream.Collectors.toList());
        }
    }
}
