/*
 * Drives the notification settings page through the main window's drawer and checks what its two
 * switches store in the session, send to the stub server and do to the Firebase topics. setUp
 * drops every topic subscription before signing in, so the exact topic check sees only what
 * leaving the page did. openSettings is the shared route into the page: it starts MainActivity,
 * waits for the hub and the seven-row drawer menu, opens the drawer with the hamburger and taps
 * the third row. Each test leaves the page through the hub row, then checks the server's data, the
 * toast or the topics.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Gravity;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralemex.compassionuk.activity.MainActivity;
import com.bralemex.compassionuk.utils.SessionStore;
import com.compassionch.compassionapp.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import app.home.HomeFragment;
import backend.StubServer;
import testsupport.Host;

/** The drawer's notification settings, sent to the server when the page is left; the hub's topics follow */
@RunWith(RobolectricTestRunner.class)
public class NotificationPrefTest {
    private StubServer server;
    /**
     * Read by the test to see the values the page writes, kept as the strings "1" for on and "0"
     * for off.
     */
    private final SessionStore session = new SessionStore(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        // Clearing every subscription first keeps the exact-set topic assertion in the first test
        // from seeing topics left by earlier runs.
        for (String topic : FirebaseMessaging.getInstance().getSubscribedTopics()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
        Host.signIn();
    }

    @After
    public void tearDown() {
        // Pairs with Host.server() in setUp, so each test starts against its own server setup.
        StubServer.stop();
    }

    /**
     * The page currently shown in content_frame; the cast only works while Host.current is a
     * MainActivity.
     */
    private static Fragment content() {
        return ((MainActivity) Host.current).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** From the hub: the hamburger, then the drawer's "Notifications" row */
    private NotificationPrefFragment openSettings() throws Exception {
        Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        DrawerLayout drawer = Host.current.findViewById(R.id.drawer_layout);
        RecyclerView menu = Host.current.findViewById(R.id.rvNavigation);
        // Waits for the drawer adapter's seven items and for the hub, so the hamburger is tapped
        // on a finished main window.
        assertTrue(Host.waitFor(() -> menu.getAdapter().getItemCount() == 7 && content() instanceof HomeFragment));
        // On the hub, imgBack serves as the hamburger and opens the drawer at START.
        Host.current.findViewById(R.id.imgBack).performClick();
        // Waits for seven laid-out row views, not only the adapter count, so row 2 has a view to
        // tap.
        assertTrue(Host.waitFor(() -> drawer.isDrawerOpen(Gravity.START) && menu.getChildCount() == 7));
        // Position 2, the third row, is the Notifications entry.
        Host.tapRow(menu, 2);
        // Also waits for the drawer to close, so the returned fragment is the one on screen.
        assertTrue(Host.waitFor(() -> content() instanceof NotificationPrefFragment && !drawer.isDrawerOpen(Gravity.START)));
        return (NotificationPrefFragment) content();
    }

    @Test
    public void theSwitchesAreStoredSentWhenLeavingAndFollowedByTheHubsTopics() throws Exception {
        // Subscribing to the generic topic first lets the final check show that turning appInfo
        // off removed it.
        FirebaseMessaging.getInstance().subscribeToTopic("topic_generic_android_dev_1001");
        NotificationPrefFragment page = openSettings();
        // Both switches start on, and the session already holds appChild as "1".
        assertTrue(page.appChildSwitch.isChecked());
        assertTrue(page.appInfoSwitch.isChecked());
        assertEquals("1", session.getString("appChild"));

        // Turning appInfo off writes "0" to the session at once, before anything is sent.
        page.appInfoSwitch.performClick();
        assertFalse(page.appInfoSwitch.isChecked());
        assertEquals("0", session.getString("appInfo"));
        // Leaving the page through the hub row is what sends the settings.
        Host.current.findViewById(R.id.llHub).performClick();

        assertTrue(Host.waitFor(() -> server.data.has("notificationPrefs")));
        // The server keeps the settings under "1001", the same number that ends the topic names.
        JsonObject stored = server.data.getAsJsonObject("notificationPrefs").getAsJsonObject("1001");
        assertEquals("1", stored.get("appChild").getAsString());
        assertEquals("0", stored.get("appInfo").getAsString());
        assertTrue(Host.waitFor(() -> ShadowToast.showedToast("Your notification settings have been saved.")));
        assertTrue(content() instanceof HomeFragment);
        Set<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();
        // Exact set: the generic topic from the start is gone and only the child topic remains,
        // matching appChild "1" and appInfo "0".
        assertEquals(Set.of("topic_child_android_dev_1001"), topics);

        // the second visit shows what was stored
        page = openSettings();
        // The stored values come back, so appInfo stays off while appChild stays on.
        assertTrue(page.appChildSwitch.isChecked());
        assertFalse(page.appInfoSwitch.isChecked());
    }

    @Test
    public void aFailedUpdateSaysSo() throws Exception {
        // Makes every request to api/notificationpref answer with status 500.
        server.route("api/notificationpref", r -> StubServer.Reply.error(500, "database unavailable"));
        openSettings();
        Host.current.findViewById(R.id.llHub).performClick();

        assertTrue(Host.waitFor(() -> ShadowToast.showedToast("Something went wrong. Please try again.")));
        // Confirms the request was really made, so the toast comes from the failed reply.
        assertTrue(server.received.stream().anyMatch(r -> r.path.equals("api/notificationpref")));
    }
}
