/*
 * Checks which page the app shows when it is opened from a push, an intent or an app link.
 * pushed() runs a data message through MyFirebaseMessagingService and returns the intent saved in
 * the posted notification's content intent; starting it goes through SplashActivity. Other tests
 * start MainActivity directly with the extras the splash hands on: destination, heroId,
 * fund_type_id and needkey. readMark looks up a notification's IS_READ flag in the stub server's
 * data to show that opening a push marked it read. runningHub and pagesShown cover a MainActivity
 * that already shows the hub and then receives new intents, checking that content_frame ends with
 * a single page.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bralemex.compassionuk.activity.MainActivity;
import com.bralemex.compassionuk.activity.SplashActivity;
import com.bralemex.compassionuk.utils.MyFirebaseMessagingService;
import com.compassionch.compassionapp.R;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.adapter.GiveGiftFragment;
import app.greeting.ChristmasFragment;
import app.home.HomeFragment;
import app.letter.MyLetterFragment;
import app.thankyou.SponsoringFragment;
import backend.StubServer;
import pray.PrayFragment;
import testsupport.Host;

/** A push opened from the splash, each destination's page, the hub's app link */
@RunWith(RobolectricTestRunner.class)
public class PushDestinationTest {
    /**
     * Set in setUp; its data holds the notifications array that readMark scans and the requests
     * the app sent.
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

    private static Fragment content() {
        return ((MainActivity) Host.current).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The splash intent of the notification that the service shows for this message */
    private static Intent pushed(String... keyValues) {
        // The sender string only addresses the message; the data pairs carry everything the
        // service reads.
        RemoteMessage.Builder message = new RemoteMessage.Builder("app@fcm.googleapis.com");
        // keyValues alternate key and value, so ("title", "Thank you", "notification_id", "9004")
        // adds two entries; an odd count fails on the last key with an index out of bounds.
        for (int i = 0; i < keyValues.length; i += 2) {
            message.addData(keyValues[i], keyValues[i + 1]);
        }
        // Calls onMessageReceived directly on a Robolectric-built service, so no message is
        // delivered through Firebase.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
        // Takes the first posted notification; each test that uses this helper calls it once.
        Notification notification = shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The intent wrapped in the notification's content PendingIntent, which is what tapping
        // the notification would launch.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private String readMark(String id) {
        // The scan holds the lock on server.data, so it does not read the array while other code
        // holding the same lock changes it.
        synchronized (server.data) {
            for (JsonElement e : server.data.getAsJsonArray("notifications")) {
                // IDs are compared as strings; the match's IS_READ comes back as a string, and
                // null is returned when no entry has that ID.
                if (id.equals(e.getAsJsonObject().get("ID").getAsString())) {
                    return e.getAsJsonObject().get("IS_READ").getAsString();
                }
            }
        }
        return null;
    }

    @Test
    public void aPushOpenedFromTheSplashIsMarkedReadAndOpensItsPage() throws Exception {
        Host.signIn();
        // A Donation push naming fund type 12 and notification 9002.
        Intent open = pushed("title", "Christmas gift appeal", "body", "Give a family gift",
                "destination", "Donation", "fund_type_id", "12", "notification_id", "9002");
        Host.start(open);
        // Starting the saved intent shows the splash first, not the main window.
        assertTrue(Host.current instanceof SplashActivity);

        // The splash then hands on to MainActivity, which opens the gift page.
        assertTrue(Host.waitFor(() -> Host.current instanceof MainActivity && content() instanceof GiveGiftFragment));
        // fund_type_id arrives as the text "12" and ends up as the int 12 on the gift page.
        assertEquals(12, ((GiveGiftFragment) content()).preselectedFundId);
        assertEquals("1", readMark("9002"));
        // Notification 9001 stays "0", so only the opened push's entry was marked read.
        assertEquals("0", readMark("9001"));
    }

    @Test
    public void eachDestinationOpensItsPage() throws Exception {
        Host.signIn();
        // Each row is destination, needkey and the expected page class; only New sponsorship
        // carries a needkey.
        Object[][] pages = {{"Letter", "", MyLetterFragment.class}, {"Prayer", "", PrayFragment.class},
                {"Christmas", "", ChristmasFragment.class}, {"New sponsorship", "KE0123456", SponsoringFragment.class}};
        for (Object[] page : pages) {
            // the extras the splash hands on
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                    .putExtra("destination", (String) page[0]).putExtra("heroId", "null")
                    .putExtra("fund_type_id", "null").putExtra("needkey", (String) page[1]);
            // heroId and fund_type_id carry the text "null" rather than being absent; each row
            // starts the main window again.
            Host.start(intent);
            // The destination is the assertion message, so a failure names the row.
            assertTrue((String) page[0], Host.waitFor(() -> ((Class<?>) page[2]).isInstance(content())));
        }
        // After the loop the last page is the sponsorship one, and its child carries the needkey
        // from the intent.
        assertEquals("KE0123456", ((SponsoringFragment) content()).child.getChildNeedKey());

        // MyHub with heroId 5 opens the hub with that hero.
        Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("destination", "MyHub").putExtra("heroId", "5"));
        // Waits until the hero description area holds at least one text.
        assertTrue(Host.waitFor(() -> content() instanceof HomeFragment
                && Host.texts(Host.current.findViewById(R.id.llHeroDesc)).size() > 0));
        assertTrue(Host.texts(Host.current.getWindow().getDecorView()).contains("A prayer for Kenya"));
        // The hub asked api/hero for id 5, the heroId from the intent.
        assertTrue(server.received.stream().anyMatch(r -> r.path.equals("api/hero") && "5".equals(r.param("id"))));
    }

    @Test
    public void aPushWithNoDestinationOpensTheHub() throws Exception {
        Host.signIn();
        // No destination key at all, so the splash leads to the hub.
        Intent open = pushed("title", "Thank you", "body", "Thank you for your support", "notification_id", "9004");
        Host.start(open);

        // Also waits for the hub's adapter, so the feed is bound before counting fragments.
        assertTrue(Host.waitFor(() -> Host.current instanceof MainActivity && content() instanceof HomeFragment
                && ((HomeFragment) content()).homeAdapter != null));
        assertEquals("1", readMark("9004"));
        // getFragments counts every fragment the manager holds; one means the push did not put a
        // second page over the hub.
        assertEquals(1, ((MainActivity) Host.current).getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void theHubsAppLinkOpensTheHub() throws Exception {
        Host.signIn();
        // Built with Robolectric instead of Host.start so the controller can deliver newIntent
        // later; Host.current is set by hand so content() reads this activity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        Host.current = main.get();
        assertTrue(Host.waitFor(() -> content() instanceof HomeFragment));
        // imgNoti opens the notification list, moving the page away from the hub before the link
        // arrives.
        main.get().findViewById(R.id.imgNoti).performClick();
        assertTrue(Host.waitFor(() -> content() instanceof NotificationFragment));

        // Delivers the app link to the running activity, as a link tapped elsewhere would.
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.compassion.test/app/hub")));
        assertTrue(Host.waitFor(() -> content() instanceof HomeFragment));
        // The hub's feed list is visible again, not only the fragment back in place.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.rvMain).getVisibility());
    }

    /** The hub, in a MainActivity that then gets new intents as a running singleTask activity does */
    private ActivityController<MainActivity> runningHub() throws Exception {
        // Same setup as the app-link test, but also waits for the hub's adapter before handing the
        // controller back.
        Host.signIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        Host.current = main.get();
        assertTrue(Host.waitFor(() -> content() instanceof HomeFragment && ((HomeFragment) content()).homeAdapter != null));
        return main;
    }

    private static long pagesShown() {
        // Counts only fragments placed in content_frame, so other fragments the manager holds do
        // not count; 1 means a single page.
        return ((MainActivity) Host.current).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.content_frame).count();
    }

    @Test
    public void theLauncherIntentWhileRunningKeepsTheHub() throws Exception {
        ActivityController<MainActivity> main = runningHub();
        // The intent a launcher icon sends, delivered to the activity that is already running.
        main.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The condition never holds, so this waits the full 300 to give the intent time to act
        // before checking.
        Host.runFor(300, () -> false);
        assertTrue(content() instanceof HomeFragment);
        // The launcher intent must not add a second hub on top of the first.
        assertEquals(1, pagesShown());
    }

    @Test
    public void aPushOpenedWhileRunningReplacesTheHub() throws Exception {
        ActivityController<MainActivity> main = runningHub();
        // the extras the splash hands on
        main.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("destination", "Letter").putExtra("heroId", "null")
                .putExtra("fund_type_id", "null").putExtra("needkey", ""));
        assertTrue(Host.waitFor(() -> content() instanceof MyLetterFragment));

        // Back from the letter page returns to the hub, and content_frame again holds one page.
        main.get().onBackPressed();
        assertTrue(Host.waitFor(() -> content() instanceof HomeFragment));
        assertEquals(1, pagesShown());
    }
}
