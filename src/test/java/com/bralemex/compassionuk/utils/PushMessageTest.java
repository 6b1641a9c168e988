/*
 * Feeds data messages straight to MyFirebaseMessagingService.onMessageReceived and onNewToken. It
 * then checks the notification tray, the badge count and other session values, the topic
 * subscriptions and the stub server. Each test signs in through Host first, and a SessionStore
 * over the same application reads back what the service wrote. Notifications are read from
 * Robolectric's shadow of the NotificationManager.
 */
package com.bralemex.compassionuk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.bralemex.compassionuk.activity.SplashActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.StubServer;
import testsupport.Host;

/** Push messages handed to the messaging service as the host hands them */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private StubServer server;
    private SessionStore session;
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        session = new SessionStore(RuntimeEnvironment.getApplication());
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    static RemoteMessage message(String... keyValues) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("app@fcm.googleapis.com");
        for (int i = 0; i < keyValues.length; i += 2) {
            builder.addData(keyValues[i], keyValues[i + 1]);
        }
        return builder.build();
    }

    /**
     * Every notification posted so far in this test, as the shadow keeps them.
     */
    static List<Notification> tray() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aMessageShowsANotificationThatOpensTheSplashAndRaisesTheBadge() {
        Host.signIn();
        // The stored badge of 2 plus this message gives 3, both as the notification's number and
        // as the stored string.
        session.putString("badgeCount", "2");
        service.onMessageReceived(message("title", "A gift for Christmas", "body", "Give a family gift",
                "destination", "Donation", "fund_type_id", "12", "heroId", "", "notification_id", "9002"));

        assertEquals(1, tray().size());
        Notification notification = tray().get(0);
        assertEquals("A gift for Christmas", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(3, notification.number);
        assertEquals("3", session.getString("badgeCount"));

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Donation", open.getStringExtra("destination"));
        assertEquals("12", open.getStringExtra("fund_type_id"));
        assertEquals("9002", open.getStringExtra("notification_id"));

        // This message carries badge 7, which replaces the stored count instead of adding one to
        // 3.
        service.onMessageReceived(message("title", "Welcome Amani", "body", "Thank you", "destination",
                "New sponsorship", "needkey", "KE0123456", "fund_type_id", "12", "badge", "7"));
        assertEquals(2, tray().size());
        // Found by title, so the check does not depend on the tray's order.
        Notification welcome = tray().stream().filter(n -> "Welcome Amani".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        Intent second = shadowOf(welcome.contentIntent).getSavedIntent();
        assertEquals("KE0123456", second.getStringExtra("needkey"));
        // For a New sponsorship message, the opened intent carries the needkey but an empty
        // fund_type_id, although the message sent 12.
        assertEquals("", second.getStringExtra("fund_type_id"));
        assertEquals("7", session.getString("badgeCount"));
    }

    @Test
    public void resetPasswordSignsTheUserOut() {
        Host.signIn();
        // appChild is set and both _1001 topics are subscribed, so the reset has something to
        // clear.
        session.putString("appChild", "1");
        FirebaseMessaging.getInstance().subscribeToTopic("topic_child_android_dev_1001");
        FirebaseMessaging.getInstance().subscribeToTopic("topic_generic_android_dev_1001");
        service.onMessageReceived(message("title", "A letter", "body", "Read it", "destination", "Letter"));
        // The letter raised the badge to 1, so the empty value asserted after the reset shows that
        // the reset cleared it.
        assertEquals("1", session.getString("badgeCount"));

        service.onMessageReceived(message("title", "Reset Password", "body", "Your password was reset"));

        assertFalse(session.isLoggedIn());
        assertEquals("", session.getString("contactid"));
        assertEquals("", session.getString("email"));
        assertEquals("", session.getString("badgeCount"));
        // No topic ending in _1001 may still be subscribed.
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().stream().anyMatch(t -> t.endsWith("_1001")));
        // Only the reset notification is left; the letter's notification is gone from the tray.
        assertEquals(1, tray().size());
        assertEquals("Reset Password", tray().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aNewTokenIsStoredAndRegisteredOnTheServer() throws Exception {
        Host.signIn();
        service.onNewToken("fcm-token-42");

        assertEquals("fcm-token-42", session.getString("firebaseId"));
        // Registration is sent asynchronously, so the test waits for the server to record it. The
        // server keeps it under key 1001, with the token and the language en.
        assertTrue(Host.waitFor(() -> server.data.has("deviceRegistrations")));
        JsonObject device = server.data.getAsJsonObject("deviceRegistrations").getAsJsonArray("1001").get(0).getAsJsonObject();
        assertEquals("fcm-token-42", device.get("firebaseId").getAsString());
        assertEquals("en", device.get("language").getAsString());
    }

    @Test
    public void theResetPasswordNotificationIsWhiteWithItsOwnSound() {
        Host.signIn();
        service.onMessageReceived(message("title", "Reset Password", "body", "Your password was reset"));

        Notification notification = tray().get(0);
        assertEquals(Color.WHITE, notification.color);
        // A defaults value of 0 means none of the default sound, vibration or light flags is set.
        assertEquals(0, notification.defaults);
    }
}
