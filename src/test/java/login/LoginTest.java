/*
 * Exercises the login page, forgot username, logout from the drawer and the login app link against
 * the stub server. A SessionStore on the test Application both seeds state and reads back what the
 * app saved. Before each test, setUp stores loginPref as 1. The login tests reach the page through
 * the drawer's login row with openLoginPage, then fill both fields and tap the button with logIn.
 * The logout test first builds a signed-in device: a server registration, two topic subscriptions,
 * a gift in the cart and a posted notification. It then checks that tapping the row clears each of
 * them.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralemex.compassionuk.activity.MainActivity;
import com.bralemex.compassionuk.utils.SessionStore;
import com.compassionch.compassionapp.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.HomeFragment;
import backend.StubServer;
import cart.GiftCart;
import cart.GiftItem;
import testsupport.Host;

/** Login, forgot username, logout, the login app link */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;
    /**
     * Made when the test instance is built, so it wraps the Application that Robolectric set up
     * for this test. The assertions read the app's saved keys through it.
     */
    private final SessionStore session = new SessionStore(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        // Stored before any page opens, so every test starts with loginPref already set.
        session.putString("loginPref", "1");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private void openLoginPage() throws Exception {
        Pages.main();
        Pages.tapLoginRow();
        // The drawer row acts as log in here, because no test that uses this helper has signed in.
        assertTrue(Host.waitFor(() -> Pages.content() instanceof LoginFragment));
    }

    private void logIn(String username, String password) {
        Pages.type(R.id.editUsername, username);
        Pages.type(R.id.editPassword, password);
        Pages.tap(R.id.buttonLogin);
    }

    @Test
    public void loginStoresTheSessionAndShowsTheSignedInHub() throws Exception {
        openLoginPage();
        logIn("sponsor", "letmein");
        assertTrue(Host.waitFor(() -> Pages.content() instanceof HomeFragment && Pages.screen().contains("The children you sponsor")));

        // The server's first login request must carry the typed username in its JSON body.
        assertEquals("sponsor", Pages.calls(server, "api/login").get(0).json().get("username").getAsString());
        // Each pair is a session key and the value the app must have stored from the server's
        // login answer. The key is also the assertion message, so a failure names it.
        String[][] keys = {{"userid", "501"}, {"titleid", "1"}, {"firstname", "Sam"}, {"lastname", "Sponsor"},
                {"yearofbirth", "1980"}, {"email", "sam.sponsor@example.org"}, {"status", "Active"},
                {"contactid", "1001"}, {"activation", "1"}, {"mobilephone", "07700900000"}, {"isLoggedIn", "true"}};
        for (String[] key : keys) {
            assertEquals(key[0], key[1], session.getString(key[0]));
        }
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() throws Exception {
        openLoginPage();
        logIn("sponsor", "wrong");
        assertTrue(Host.waitFor(() -> Pages.screen().contains("That username and password do not match an account.")));
        assertTrue(Pages.content() instanceof LoginFragment);
        // A refused login must leave the session signed out.
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void anEmptyFieldIsRefusedWithoutACall() throws Exception {
        openLoginPage();
        // An empty password must be refused by the page before any request is made.
        logIn("sponsor", "");
        // Runs the looper for the full 500 ms, giving any request time to appear before the empty
        // check.
        Host.runFor(500, () -> false);
        assertTrue(Pages.screen().contains("Please enter your password."));
        assertTrue(Pages.calls(server, "api/login").isEmpty());
    }

    @Test
    public void forgotUsernameShowsTheServersAnswer() throws Exception {
        openLoginPage();
        Pages.tap(R.id.textForgotUsername);
        Pages.type(R.id.editForgotEmail, "sam.sponsor@example.org");
        Pages.tap(R.id.buttonForgotUsername);
        assertTrue(Host.waitFor(() -> Pages.screen().contains("We have sent your username to sam.sponsor@example.org.")));
        // The forgot-username request must carry the typed address as its email parameter.
        assertEquals("sam.sponsor@example.org", Pages.calls(server, "api/forgotusername").get(0).param("email"));
    }

    @Test
    public void logoutFromTheDrawerClearsTheSessionAndShowsTheLoginPage() throws Exception {
        Host.signIn();
        session.putString("appChild", "1");
        session.putString("firebaseId", "fb-device-1");
        session.putString("badgeCount", "3");
        // Registers this device on the server under contact 1001, so logout's unregister call has
        // an entry to remove.
        server.data.add("deviceRegistrations", JsonParser.parseString("{\"1001\": [{\"firebaseId\": \"fb-device-1\"}]}"));
        // Subscribes to both topics named after contact 1001, which logout must drop.
        FirebaseMessaging.getInstance().subscribeToTopic("topic_child_android_dev_1001");
        FirebaseMessaging.getInstance().subscribeToTopic("topic_generic_android_dev_1001");
        GiftCart.add(new GiftItem("Amani", "£10", "Birthday", "", 1, "7001", "KE0123456"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // One posted notification, which logout must clear.
        notifications.notify(1, new Notification());
        Pages.main();

        Pages.tapLoginRow();
        // Waits for both the login page and an empty registration list for 1001, because the
        // unregister call completes while the looper runs.
        assertTrue(Host.waitFor(() -> Pages.content() instanceof LoginFragment
                && server.data.getAsJsonObject("deviceRegistrations").getAsJsonArray("1001").size() == 0));
        assertEquals("unregister", Pages.calls(server, "api/notification").get(0).param("operation"));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("topic_child_android_dev_1001"));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("topic_generic_android_dev_1001"));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // The badge count must read back as an empty string after logout.
        assertEquals("", session.getString("badgeCount"));
        assertTrue(GiftCart.getGifts().isEmpty());
        for (String key : new String[]{"userid", "firstname", "email", "contactid", "mobilephone"}) {
            // The key is the assertion message, so a failure names the key that still holds a
            // value.
            assertEquals(key, "", session.getString(key));
        }
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void theLoginAppLinkOpensTheLoginPage() throws Exception {
        MainActivity main = Pages.main();
        // The link is delivered through onNewIntent, as to an activity that is already running,
        // because main() has started MainActivity.
        main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.compassion.test/app/login")));
        assertTrue(Host.waitFor(() -> Pages.content() instanceof LoginFragment));
    }
}
