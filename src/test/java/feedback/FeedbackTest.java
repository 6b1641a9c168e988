/*
 * Covers the feedback page, reached from the drawer and from a hub tile. send sets a star rating
 * and a liked text and taps send. Each test first writes the seed sponsor's session keys, so the
 * stored record carries that sponsor's userid. One test checks the stored record's fields, one
 * that a zero rating is refused with no call to api/feedback, and one that the hub tile of view
 * type 25 opens the page.
 */
package feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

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

/** Feedback from the drawer and from the hub's MI2 tile */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        // Writes the session keys directly, so the pages see a signed-in user without going
        // through the login page.
        Host.signIn();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Sets the rating on the bar directly instead of by touch. A value of 0 leaves no rating,
     * which the refusal test relies on.
     */
    private void send(int stars, String liked) {
        ((RatingBar) Host.current.findViewById(R.id.ratingFeedback)).setRating(stars);
        Pages.type(R.id.editLiked, liked);
        Pages.tap(R.id.buttonFeedbackSend);
    }

    @Test
    public void feedbackFromTheDrawerIsStoredAndAnswered() throws Exception {
        Pages.main();
        Pages.tapMenu("Feedback");
        assertTrue(Host.waitFor(() -> Pages.content() instanceof FeedbackFragment));
        send(4, "The letters");
        assertTrue(Host.waitFor(() -> Pages.screen().contains("Thanks for helping us improve the app.")));
        // The first entry of the server's feedback array is this test's only send.
        JsonObject stored = server.data.getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals(4, stored.get("star").getAsInt());
        assertEquals("The letters", stored.get("Whatdidulike").getAsString());
        // The stored keys keep the server's own spelling. The userid 501 is the one Host.signIn
        // wrote, and the version and language are what the app sends with the form.
        assertEquals("501", stored.get("userid").getAsString());
        assertEquals("2.3.0", stored.get("Appversion").getAsString());
        assertEquals("en", stored.get("language").getAsString());
    }

    @Test
    public void aMissingRatingIsRefusedWithoutACall() throws Exception {
        Pages.main();
        Pages.tapMenu("Feedback");
        assertTrue(Host.waitFor(() -> Pages.content() instanceof FeedbackFragment));
        send(0, "The letters");
        // The condition never holds, so this runs the looper for the full 500 ms before checking
        // that no call was made.
        Host.runFor(500, () -> false);
        assertTrue(Pages.screen().contains("Please choose a star rating."));
        assertTrue(Pages.calls(server, "api/feedback").isEmpty());
    }

    @Test
    public void theHubsMi2TileOpensFeedback() throws Exception {
        Pages.main();
        RecyclerView hub = Host.current.findViewById(R.id.rvMain);
        // A one-slot array lets the lambda below hand the found position out, because a lambda can
        // capture only effectively final locals.
        int[] tile = {-1};
        assertTrue(Host.waitFor(() -> {
            // The hub has no adapter until its data arrives, so until then the check just tries
            // again.
            if (hub.getAdapter() == null) {
                return false;
            }
            for (int i = 0; i < hub.getAdapter().getItemCount(); i++) {
                if (hub.getAdapter().getItemViewType(i) == 25) {
                    tile[0] = i;
                    return true;
                }
            }
            // No tile of view type 25 yet, so the hub is scrolled down before the next round of
            // the wait. The loop stops at the first matching item.
            hub.scrollBy(0, 2000);
            return false;
        }));
        // Brings the tile into view and waits for its row to be laid out before reading its texts.
        hub.scrollToPosition(tile[0]);
        assertTrue(Host.waitFor(() -> hub.getLayoutManager().findViewByPosition(tile[0]) != null));
        assertTrue(Host.texts(hub.getLayoutManager().findViewByPosition(tile[0])).contains("Tell us what you think of the app"));
        // tapRow sends a real down and up touch to the row's centre, as a finger would.
        Host.tapRow(hub, tile[0]);
        assertTrue(Host.waitFor(() -> Pages.content() instanceof FeedbackFragment));
    }
}
