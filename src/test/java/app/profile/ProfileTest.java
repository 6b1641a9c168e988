/*
 * Walks from the hub's children tiles to child profiles and on to the my-life and community pages,
 * using app.profile.Hub to open the hub and tap a tile by SubType. screen() returns the texts
 * inside content_frame, and the first test compares them with an exact ordered list, so any
 * changed order or extra label fails it. CH1 lists both seeded children, CH2 with child 7001 opens
 * that child's profile, and with the second child removed from the server's data CH1 opens the
 * sponsoring page.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.compassionch.compassionapp.R;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.mylife.MyLifeHostFragment;
import app.thankyou.SponsoringFragment;
import backend.StubServer;
import community.CommunityFragment;
import testsupport.Host;

/** The children list and a child's profile, with the ways on to my life and community */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Set in setUp; the last test edits its data before the hub is opened.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static List<String> screen() {
        // Compared with List equality, so both the order and the count of texts matter.
        return Host.texts(Host.current.findViewById(R.id.content_frame));
    }

    @Test
    public void childrenTileListsTheChildrenAndTheProfileLeadsOn() throws Exception {
        Hub.open();
        // Child id 0 takes the first CH1 tile, whichever child it belongs to.
        Hub.tap("CH1", 0);
        assertTrue(Host.waitFor(() -> Hub.content() instanceof ProfileListFragment));
        RecyclerView list = Host.current.findViewById(R.id.rvChildren);
        // Two rows, one for each seeded child.
        assertTrue(Host.waitFor(() -> list.getChildCount() == 2));
        assertEquals(Arrays.asList("My children", "Amani", "Kenya", "Mateo", "Peru"), screen());

        // Row 1 is the second child.
        Host.tapRow(list, 1);
        assertTrue(Host.waitFor(() -> Hub.content() instanceof ProfileFragment));
        // Exact texts in screen order; the name appears twice on this page.
        assertEquals(Arrays.asList("Mateo", "Mateo", "11", "Peru", "Birthday : 02.11.2014", "About me", "Mateo wants to be a teacher.",
                "My project", "Cusco Student Centre (PE0456)", "My life", "My community"), screen());

        Host.current.findViewById(R.id.llMylife).performClick();
        assertTrue(Host.waitFor(() -> Hub.content() instanceof MyLifeHostFragment));
        // The my-life page receives the child whose profile it was opened from.
        assertEquals("Mateo", ((MyLifeHostFragment) Hub.content()).child.getPreferredName());
        // imgBack returns from my life to that child's profile.
        Host.current.findViewById(R.id.imgBack).performClick();
        assertTrue(Host.waitFor(() -> Hub.content() instanceof ProfileFragment));
        Host.current.findViewById(R.id.llCommunity).performClick();
        // The community page is for project PE0456, the one named on the profile.
        assertTrue(Host.waitFor(() -> Hub.content() instanceof CommunityFragment && screen().contains("PE0456")));
    }

    @Test
    public void profileTileOpensThatChildsProfile() throws Exception {
        Hub.open();
        // Child id 7001 picks that child's CH2 tile, not just the first one in the feed.
        Hub.tap("CH2", 7001);
        assertTrue(Host.waitFor(() -> Hub.content() instanceof ProfileFragment));
        assertTrue(screen().containsAll(Arrays.asList("Amani", "9", "Kenya", "Birthday : 14.03.2016",
                "Amani likes singing and football.", "Nakuru Child Centre (KE0123)")));
    }

    @Test
    public void sponsoringPageOpensTheProfileAndMyLife() throws Exception {
        // a sponsor of one child: the children tile opens the sponsoring page
        JsonArray children = server.data.getAsJsonArray("children");
        // Done before Hub.open so the hub is built from the reduced list.
        children.remove(1);
        Hub.open();
        Hub.tap("CH1", 0);
        assertTrue(Host.waitFor(() -> Hub.content() instanceof SponsoringFragment));

        // imgProfile on the sponsoring page opens the child's profile.
        Host.current.findViewById(R.id.imgProfile).performClick();
        assertTrue(Host.waitFor(() -> Hub.content() instanceof ProfileFragment && screen().contains("Amani likes singing and football.")));
        Host.current.findViewById(R.id.imgBack).performClick();
        assertTrue(Host.waitFor(() -> Hub.content() instanceof SponsoringFragment));

        Host.current.findViewById(R.id.llMylife).performClick();
        // Waits for "Primary school" before checking the family and income texts.
        assertTrue(Host.waitFor(() -> Hub.content() instanceof MyLifeHostFragment && screen().contains("Primary school")));
        assertTrue(screen().containsAll(Arrays.asList("Amani", "Mother\nFather", "Farmer", "Sells vegetables at the market")));
    }
}
