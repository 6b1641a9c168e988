/*
 * Robolectric tests of the notification list opened from the hub's bell. The first signs in,
 * stores a badge count of 2 and posts one notification to the system tray, starts the main
 * activity, then checks the list's order and texts, the unread markers, that badge and tray are
 * cleared, and that tapping a letter notification opens the letter and marks it read on the
 * server. The second holds the list request until the user has closed the list, answers with an
 * HTML page, and expects the error toast over the hub.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralemex.compassionuk.activity.MainActivity;
import com.bralemex.compassionuk.notification.model.NotificationResponse;
import com.bralemex.compassionuk.utils.SessionStore;
import com.compassionch.compassionapp.R;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.adapter.NotificationAdapter;
import app.home.HomeFragment;

import app.letter.MyLetterFragment;
import backend.StubServer;
import testsupport.Host;

/** The hub's bell opens the supporter's notifications; the badge and the tray are cleared */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static Fragment content() {
        // Casts Host.current to MainActivity, so it holds only after the main activity has
        // started.
        return ((MainActivity) Host.current).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void theBellShowsTheSupportersNotificationsAndClearsTheBadge() throws Exception {
        Host.signIn();
        // Stored before the activity starts so the bell shows a badge reading 2.
        new SessionStore(RuntimeEnvironment.getApplication()).putString("badgeCount", "2");
        NotificationManager tray = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The channel id and icon only make a valid notification; its presence in the tray is what
        // the list must clear.
        tray.notify(1, new NotificationCompat.Builder(RuntimeEnvironment.getApplication(), "compassion_default")
                .setSmallIcon(R.drawable.white_logo).setContentTitle("A letter from Amani").build());

        Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View badge = Host.current.findViewById(R.id.rlNoti);
        assertTrue(Host.waitFor(() -> badge.isShown()));
        assertEquals("2", ((TextView) Host.current.findViewById(R.id.textBadgeCount)).getText().toString());
        badge.performClick();

        assertTrue(Host.waitFor(() -> content() instanceof NotificationFragment));
        RecyclerView list = ((NotificationFragment) content()).recyclerView;
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 2));
        // The first four texts are the first notification's title, message and date, then the
        // second one's title.
        assertEquals(List.of("A letter from Amani", "Amani has written to you. Read her letter in your hub.",
                "2025-11-20 09:30:00", "Christmas gift appeal"), Host.texts(list).subList(0, 4));
        // The adapter's items give the full order, including rows not yet laid out: five
        // notifications, the letter first.
        List<String> titles = ((NotificationAdapter) list.getAdapter()).items.stream()
                .map(NotificationResponse::getmESSAGETITLE).collect(Collectors.toList());
        assertEquals(List.of("A letter from Amani", "Christmas gift appeal", "Pray for Mateo", "New in your hub", "Welcome Amani"), titles);
        // The first row shows its unread marker; the third's marker is INVISIBLE, keeping its
        // space but hidden.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.viewUnread).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.viewUnread).getVisibility());
        // Opening the list leaves the stored badge count as an empty string and the tray with no
        // notifications.
        assertEquals("", new SessionStore(RuntimeEnvironment.getApplication()).getString("badgeCount"));
        assertEquals(0, shadowOf(tray).getAllNotifications().size());

        Host.tapRow(list, 0);
        assertTrue(Host.waitFor(() -> content() instanceof MyLetterFragment));
        // Passes once the app has told the server that notification 9001 was read.
        assertTrue(Host.waitFor(() -> isRead("9001")));
    }

    private boolean isRead(String id) {
        // server.data is locked while iterated, as the stub's request handling may change it at
        // the same time.
        synchronized (server.data) {
            for (JsonElement e : server.data.getAsJsonArray("notifications")) {
                if (id.equals(e.getAsJsonObject().get("ID").getAsString())) {
                    return "1".equals(e.getAsJsonObject().get("IS_READ").getAsString());
                }
            }
        }
        // An id that is not found counts as unread.
        return false;
    }

    @Test
    public void closingTheListBeforeItsRequestFailsShowsTheErrorOnTheHub() throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        server.route("api/notification", r -> {
            left.await(10, TimeUnit.SECONDS);
            // a maintenance page instead of the list
            return new StubServer.Reply(200, "text/html", "<html>Back soon</html>".getBytes(StandardCharsets.UTF_8));
        });
        Host.signIn();
        Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(Host.waitFor(() -> content() instanceof HomeFragment));
        Host.current.findViewById(R.id.imgNoti).performClick();
        assertTrue(Host.waitFor(() -> content() instanceof NotificationFragment
                && server.received.stream().anyMatch(r -> r.path.equals("api/notification"))));

        // A second tap on the bell, from the list, returns to the hub while the request is still
        // held.
        Host.current.findViewById(R.id.imgNoti).performClick();
        assertTrue(Host.waitFor(() -> content() instanceof HomeFragment));
        left.countDown();
        // showedToast checks every toast shown so far, not only the latest.
        assertTrue(Host.waitFor(() -> ShadowToast.showedToast("Something went wrong. Please try again.")));
        // The late error must not navigate away from the hub.
        assertTrue(content() instanceof HomeFragment);
    }
}
