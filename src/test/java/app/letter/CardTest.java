/*
 * Checks the card-design screen reached through Screens.compose, with a fresh stub server for each
 * test. The designs come from api/templates. The screen shows the first three categories by order,
 * a category filters the design list, and Next opens WriteNoteFragment with the chosen design's
 * id. With no designs, the app falls back to a note with template "0" and a toast. Two tests hold
 * the server's answer on the designsSent latch so they can act before the designs arrive. tearDown
 * always releases the latch before stopping the server.
 */
package app.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralemex.compassionuk.letter.WriteNoteFragment;
import com.compassionch.compassionapp.R;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.StubServer;
import testsupport.Host;

/** The card designs */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
    private StubServer server;
    /**
     * Counts down once. The held route waits on it for at most 10 seconds, then answers anyway, so
     * a test that fails early cannot hang the server.
     */
    private final CountDownLatch designsSent = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    @After
    public void tearDown() {
        // Releasing the latch here frees a handler that is still blocked, even when the test never
        // reached its own countDown.
        designsSent.countDown();
        StubServer.stop();
    }

    private boolean designsShown() {
        // The fragment appears before its designs do, so "shown" also requires a non-empty
        // adapter.
        return Screens.showing(WriteCardFragment.class) && ((WriteCardFragment) Screens.content()).adapter.getItemCount() > 0;
    }

    /** Opens the card screen with the server's answer of designs held back until designsSent */
    private void openWithDesignsHeld() throws Exception {
        // The designs are read from the data up front, so the held route answers with the same
        // designs the default route would.
        JsonElement designs = server.data.getAsJsonObject("templates").get("en");
        server.route("api/templates", r -> {
            designsSent.await(10, TimeUnit.SECONDS);
            return server.authorised(r, () -> designs);
        });
        Screens.compose(R.id.rlCard);
        // Waiting for the request to reach the server ensures the handler is now blocked on the
        // latch before the test taps anything.
        assertTrue(Host.waitFor(() -> Screens.showing(WriteCardFragment.class)
                && server.received.stream().anyMatch(r -> r.path.equals("api/templates"))));
    }

    private String text(int id) {
        return ((TextView) Screens.view(id)).getText().toString();
    }

    @Test
    public void theServersCategoriesInOrderAndNextWritesTheChosenCard() throws Exception {
        Screens.compose(R.id.rlCard);
        assertTrue(Host.waitFor(() -> Screens.showing(WriteCardFragment.class)
                && ((WriteCardFragment) Screens.content()).adapter.getItemCount() > 0));
        StubServer.Request call = server.received.stream().filter(r -> r.path.equals("api/templates")).findFirst().get();
        // The design request asks for the "en" set, which matches the key read from the templates
        // data.
        assertEquals("en", call.param("language"));
        // four on the server: the first three by order
        assertEquals("Birthday", text(R.id.textCategory1));
        assertEquals("Photo", text(R.id.textCategory2));
        assertEquals("Others", text(R.id.textCategory3));
        RecyclerView designs = Screens.view(R.id.rvImage);
        // All five designs are listed before a category is chosen; choosing Photo narrows the list
        // to two rows.
        assertEquals(5, designs.getAdapter().getItemCount());

        Screens.view(R.id.llCategory2).performClick();
        assertTrue(Host.waitFor(() -> designs.getChildCount() == 2));
        // Picks the second Photo design, whose id, 34, becomes the note's template id.
        Host.tapRow(designs, 1);
        Screens.view(R.id.textNext).performClick();
        assertTrue(Host.waitFor(() -> Screens.showing(WriteNoteFragment.class)));
        WriteNoteFragment card = (WriteNoteFragment) Screens.content();
        assertEquals("34", card.getTemplateId());
        assertEquals("Write a card", text(R.id.textTitle));
        // The note starts with a greeting to the first child in the strip.
        assertEquals("Dear Amani,\n", card.getNoteText());
    }

    @Test
    public void withoutDesignsTheCardBecomesANote() throws Exception {
        // With the templates data removed, the server has no designs to return, which drives the
        // fallback to a note.
        server.data.remove("templates");
        Screens.compose(R.id.rlCard);
        assertTrue(Host.waitFor(() -> Screens.showing(WriteNoteFragment.class)));
        assertEquals("Write a note", text(R.id.textTitle));
        assertEquals("0", ((WriteNoteFragment) Screens.content()).getTemplateId());
        assertEquals("No card designs are available right now: write a note instead.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRotatedCardScreenStillWritesToTheChild() throws Exception {
        Screens.compose(R.id.rlCard);
        assertTrue(Host.waitFor(this::designsShown));
        // recreate builds a new activity, so Host.current must point at it or Screens would keep
        // reading the destroyed one.
        Screens.controller.recreate();
        Host.current = Screens.controller.get();
        assertTrue(Host.waitFor(this::designsShown));
        Screens.view(R.id.textNext).performClick();
        assertTrue(Host.waitFor(() -> Screens.showing(WriteNoteFragment.class)));
        // The selected child survives recreation, so the greeting still names Amani.
        assertEquals("Dear Amani,\n", ((WriteNoteFragment) Screens.content()).getNoteText());
    }

    @Test
    public void tapsBeforeTheDesignsComeWaitForThem() throws Exception {
        openWithDesignsHeld();
        // These taps land before any design exists and must not move on. After the release, the
        // first category and all five designs show, so the earlier Photo tap had no effect.
        Screens.view(R.id.llCategory2).performClick();
        Screens.view(R.id.textNext).performClick();
        designsSent.countDown();
        assertTrue(Host.waitFor(this::designsShown));
        assertEquals("Birthday", text(R.id.textCategory1));
        assertEquals(5, ((RecyclerView) Screens.view(R.id.rvImage)).getAdapter().getItemCount());
    }

    @Test
    public void closingBeforeTheDesignsComeLeavesTheLettersPage() throws Exception {
        openWithDesignsHeld();
        Screens.view(R.id.imgBack).performClick();
        assertTrue(Host.waitFor(() -> Screens.showing(MyLetterFragment.class)));
        designsSent.countDown();
        // Gives the late answer a full period to arrive, then checks it did not reopen the card
        // screen over My letters.
        Host.runFor(1000, () -> false);
        assertTrue(Screens.showing(MyLetterFragment.class));
    }
}
