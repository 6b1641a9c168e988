/*
 * Drives the contact page end to end under Robolectric against the stub server. openForm opens the
 * main window, picks the drawer's contact row, waits for the page, fills the three fields and taps
 * send. One test checks the answer shown and the record kept in the server's contactMessages
 * array. The other checks that a blank message is refused on the page and that no request reaches
 * api/contactus.
 */
package contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.compassionch.compassionapp.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StubServer;
import login.Pages;
import testsupport.Host;

/** The contact form, sent to the server, and its answer */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {
    /**
     * Kept from setUp so the tests can read what the server stored and which requests it received.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Host.server clears the app's cached ApiClient before starting the server, so the client
        // is built again for this test's Application.
        server = Host.server();
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so the server started in setUp is always
        // stopped.
        StubServer.stop();
    }

    private void openForm(String name, String email, String message) throws Exception {
        Pages.main();
        Pages.tapMenu("Contact us");
        // The drawer tap is handled on the main looper, so this waits (10 s at most) until the
        // content frame holds the contact page before typing into its fields.
        assertTrue(Host.waitFor(() -> Pages.content() instanceof ContactUsFragment));
        Pages.type(R.id.editContactName, name);
        Pages.type(R.id.editContactEmail, email);
        Pages.type(R.id.editContactMessage, message);
        // Only taps send; each caller waits for the answer or the error itself.
        Pages.tap(R.id.buttonContactSend);
    }

    @Test
    public void theFormIsStoredByTheServerAndItsAnswerShown() throws Exception {
        openForm("Ann Reader", "ann@example.org", "When does the next letter arrive?");
        assertTrue(Host.waitFor(() -> Pages.screen().contains(
                "Thank you, Ann Reader. We have received your message and will reply to ann@example.org.")));
        // Reads the first stored message, which is this test's only send since the server started
        // in setUp.
        JsonObject stored = server.data.getAsJsonArray("contactMessages").get(0).getAsJsonObject();
        assertEquals("When does the next letter arrive?", stored.get("message").getAsString());
        assertEquals("ann@example.org", stored.get("email").getAsString());
    }

    @Test
    public void anEmptyMessageIsRefusedWithoutACall() throws Exception {
        // A single space: the test expects a whitespace-only message to be refused as empty.
        openForm("Ann Reader", "ann@example.org", " ");
        // The condition never holds, so the looper runs the full 500 ms, giving any request time
        // to go out before the no-call check below.
        Host.runFor(500, () -> false);
        assertTrue(Pages.screen().contains("Please enter your message."));
        assertTrue(Pages.calls(server, "api/contactus").isEmpty());
    }
}
