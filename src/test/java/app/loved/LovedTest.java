/*
 * Test of the loved and prayed page opened from the drawer, using members inherited from HubCase
 * such as session, server, open, main and content. It stores two tiles copied from the server's
 * hub feed in the session, opens the hub, the drawer and its second row, then removes the saved
 * items one at a time, checking the list on screen and the stored JSON after each. Removing the
 * last item returns to the hub and leaves an empty JSON array.
 */
package app.loved;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bralemex.compassionuk.utils.SessionStore;
import com.compassionch.compassionapp.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;

import java.util.List;

import app.home.HomeFragment;
import app.home.HubCase;
import testsupport.Host;

/** The loved & prayed page from the drawer: the saved stories and prayers, each removable */
public class LovedTest extends HubCase {
    private String saved() {
        // The stored value is the saved tiles as JSON text, so the checks below are plain
        // substring tests.
        return session.getString(SessionStore.PrefKey.story_prayerdata.name());
    }

    @Test
    public void drawerShowsTheSavedItemsEachRemovableAndTheLastClosesThePage() throws Exception {
        // a prayer prayed and a story loved earlier: the seed feed's tiles as the app stores them
        JsonArray loved = new JsonArray();
        for (JsonElement tile : server.data.getAsJsonObject("hub").getAsJsonArray("messages")) {
            int order = tile.getAsJsonObject().get("SortOrder").getAsInt();
            // SortOrder 15 and 23 pick two tiles from the seed feed; their titles are asserted
            // below.
            if (order == 15 || order == 23) {
                loved.add(tile);
            }
        }
        Host.signIn();
        // Stored before the hub opens, so the page finds these tiles when shown.
        session.putString(SessionStore.PrefKey.story_prayerdata.name(), loved.toString());
        HomeFragment hub = open(mainIntent());

        DrawerLayout drawer = main().findViewById(R.id.drawer_layout);
        RecyclerView menu = main().findViewById(R.id.rvNavigation);
        hub.backIcon.performClick();
        // Seven rows means the drawer's menu is laid out; row index 1 opens the loved and prayed
        // page.
        assertTrue(Host.waitFor(() -> drawer.isDrawerOpen(Gravity.START) && menu.getChildCount() == 7));
        Host.tapRow(menu, 1);
        assertTrue(Host.waitFor(() -> content() instanceof LovedFragment));
        LovedFragment page = (LovedFragment) content();
        assertTrue(Host.waitFor(() -> page.recyclerView.getChildCount() == 2));
        assertTrue(Host.texts(page.recyclerView).containsAll(List.of("Pray for Amani", "Music changes lives")));

        // Position 0 holds the prayer; its cancel icon is visible, and tapping it removes that
        // tile from the screen and from storage.
        View prayer = page.recyclerView.getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, prayer.findViewById(R.id.imgCancel).getVisibility());
        prayer.findViewById(R.id.imgCancel).performClick();
        assertTrue(Host.waitFor(() -> page.recyclerView.getChildCount() == 1));
        assertFalse(saved().contains("Pray for Amani"));
        assertTrue(saved().contains("Music changes lives"));

        // Removing the only tile left closes the page back to the hub and stores an empty array.
        page.recyclerView.getLayoutManager().findViewByPosition(0).findViewById(R.id.imgCancel).performClick();
        assertTrue(Host.waitFor(() -> content() instanceof HomeFragment));
        assertEquals("[]", saved());
    }
}
