/*
 * Covers the sponsoring page and the new sponsorship's thank-you, reached from the hub's CH1 and
 * CH0 tiles through app.adapter.Hub, or from a New sponsorship intent with a needkey. Tests that
 * need the sponsoring page from CH1 first remove the second child from the stub server's children,
 * leaving one child. Two tests recreate the activity and check that the page comes back with its
 * texts; one sends a Reset Password push to the messaging service while the hub is shown. Texts
 * are read after a fixed runFor wait.
 */
package app.thankyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bralemex.compassionuk.activity.MainActivity;
import com.bralemex.compassionuk.home.model.hometilemodel.Message;
import com.bralemex.compassionuk.utils.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import app.adapter.Hub;
import backend.StubServer;
import testsupport.Host;

/** The sponsoring page and the new sponsorship's thank-you */
@RunWith(RobolectricTestRunner.class)
public class SponsoringTest {
    /**
     * Set in setUp; several tests cut its children list before the hub opens.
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

    @Test
    public void childTileOfTheOnlyChildOpensItsSponsoringPage() throws Exception {
        JsonArray children = server.data.getAsJsonArray("children");
        children.remove(1); // Mateo: Amani is the only child
        // Day and month of today plus two months, then "/2016 00:00:00", so the page can show
        // "Birthday in 2 months" on any run day.
        String birthday = LocalDate.now().plusMonths(2).format(DateTimeFormatter.ofPattern("dd/MM")) + "/2016 00:00:00";
        ((JsonObject) children.get(0)).addProperty("BirthDate", birthday);
        Hub.open();
        Hub.tapTile("CH1", null);
        assertTrue(Host.waitFor(() -> Hub.content() instanceof SponsoringFragment));
        // A fixed wait of 500 with a condition that never holds, so the page's texts are in place.
        Host.runFor(500, () -> false);
        assertTrue(Hub.screen().toString(), Hub.screen().containsAll(
                List.of("Amani", "Thank you Sam for sponsoring me", "9", "Kenya", "Birthday in 2 months", "A birthday gift for Amani")));
        SponsoringFragment page = (SponsoringFragment) Hub.content();
        // Waits for the profile picture to be set.
        assertTrue(Host.waitFor(() -> page.profileImage.getDrawable() != null));
        // Every tile on the page belongs to child 7001, the only remaining child.
        for (Message tile : page.adapter.messages) {
            assertEquals(7001, (int) tile.getChild().getId());
        }
    }

    @Test
    public void newSponsorshipPushOpensTheChildsPage() throws Exception {
        Host.signIn();
        // PE0654321 is the second child's key, so this page is for that child, not for the first
        // one.
        Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("destination", "New sponsorship").putExtra("needkey", "PE0654321"));
        assertTrue(Host.waitFor(() -> Hub.content() instanceof SponsoringFragment));
        Host.runFor(500, () -> false);
        assertTrue(Hub.screen().toString(), Hub.screen().containsAll(List.of("Mateo", "11", "Peru", "Your letter to Mateo")));
    }

    @Test
    public void newSponsorshipTileThanksTheSponsor() throws Exception {
        Hub.open();
        // The CH0 tile opens the thank-you for the new sponsorship.
        Hub.tapTile("CH0", null);
        assertTrue(Host.waitFor(() -> Hub.content() instanceof SponsorshipThankYouFragment));
        Host.runFor(300, () -> false);
        assertTrue(Hub.screen().toString(), Hub.screen().containsAll(
                List.of("Thank you Sam for sponsoring me!", "Mateo", "11", "Peru", "Birthday : 02.11.2014")));
    }

    @Test
    public void childTileTappedAfterAResetPasswordPushOpensTheSponsoringPage() throws Exception {
        server.data.getAsJsonArray("children").remove(1); // Mateo: Amani is the only child
        Hub.open();
        // the push signs the sponsor out and clears the stored hub data; the hub stays on the screen
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app@fcm.googleapis.com").addData("title", "Reset Password")
                        .addData("body", "Your password was reset").build());
        // Even after the push the tile must still reach the sponsoring page.
        Hub.tapTile("CH1", null);
        assertTrue(Host.waitFor(() -> Hub.content() instanceof SponsoringFragment));
        Host.runFor(300, () -> false);
        // The page still shows the only child's name, age and country after the stored data was
        // cleared.
        assertTrue(Hub.screen().toString(), Hub.screen().containsAll(List.of("Amani", "9", "Kenya")));
    }

    @Test
    public void theSponsoringPageComesBackAfterARotation() throws Exception {
        // Removed before opening the hub so CH1 leads to the sponsoring page.
        server.data.getAsJsonArray("children").remove(1);
        Hub.open();
        Hub.tapTile("CH1", null);
        assertTrue(Host.waitFor(() -> Hub.content() instanceof SponsoringFragment));
        // Recreating the activity stands in for the rotation.
        Host.recreate();
        assertTrue(Host.waitFor(() -> Hub.content() instanceof SponsoringFragment));
        Host.runFor(500, () -> false);
        // The same texts as before the rotation, so the page reloaded its child.
        assertTrue(Hub.screen().toString(), Hub.screen().containsAll(
                List.of("Amani", "Thank you Sam for sponsoring me", "9", "Kenya", "A birthday gift for Amani")));
    }

    @Test
    public void theNewSponsorshipsThankYouComesBackAfterARotation() throws Exception {
        Hub.open();
        Hub.tapTile("CH0", null);
        assertTrue(Host.waitFor(() -> Hub.content() instanceof SponsorshipThankYouFragment));
        // Recreating the activity stands in for the rotation.
        Host.recreate();
        assertTrue(Host.waitFor(() -> Hub.content() instanceof SponsorshipThankYouFragment));
        Host.runFor(300, () -> false);
        assertTrue(Hub.screen().toString(), Hub.screen().containsAll(
                List.of("Thank you Sam for sponsoring me!", "Mateo", "11", "Peru", "Birthday : 02.11.2014")));
    }
}
