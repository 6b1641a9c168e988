/*
 * Robolectric tests that take a note or a card through the PDF preview and the send button,
 * against a stub server whose recorded requests and stored data the assertions read back. Each
 * test gets a fresh server in setUp, and tearDown stops it. Helpers compose a note and wait for a
 * one-page preview, press send and return the thank-you dialog, and read the first stored sent
 * letter. The latch answer lets a routed handler hold its reply until the test has closed the
 * preview, and tearDown releases it so a held handler never waits out its ten seconds after a
 * failure.
 */
package app.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bralemex.compassionuk.letter.WriteNoteFragment;
import com.compassionch.compassionapp.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.home.HomeAdapter;
import app.home.HomeFragment;
import backend.StubServer;
import testsupport.Host;

/** The preview and sending a letter or a card */
@RunWith(RobolectricTestRunner.class)
public class SendTest {
    private StubServer server;
    /**
     * Used by the two closing-while-sending tests, whose handlers block on it until back has been
     * pressed. Its count of one means a single countDown releases every waiter.
     */
    private final CountDownLatch answer = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    @After
    public void tearDown() {
        // Released before the server stops so any handler still in await returns at once. A second
        // countDown after a test's own does nothing, because the count stays at zero.
        answer.countDown();
        StubServer.stop();
    }

    private boolean previewLoaded() {
        // Both parts are needed: the fragment shows before its PDF has loaded, and a page count of
        // one marks a rendered preview.
        return Screens.showing(PreviewFragment.class) && ((PreviewFragment) Screens.content()).pdfView.getPageCount() == 1;
    }

    private boolean asked(String path) {
        // Compares the whole path, so asking for api/letter never matches api/sendletter.
        return server.received.stream().anyMatch(r -> r.path.equals(path));
    }

    /** A note with this text on its preview */
    private void preview(String text) throws Exception {
        // The text is appended rather than set, so the greeting the note screen fills in stays in
        // front of it, as the rotation test expects.
        Screens.compose(R.id.rlNote);
        assertTrue(Host.waitFor(() -> Screens.showing(WriteNoteFragment.class)));
        ((EditText) Screens.view(R.id.edtContent)).append(text);
        Screens.view(R.id.textNext).performClick();
        assertTrue(Host.waitFor(this::previewLoaded));
    }

    private JsonObject sent() {
        // Reads only the first entry of sentLetters; on an empty array get(0) throws, so a test
        // that sent nothing fails here.
        return server.data.getAsJsonArray("sentLetters").get(0).getAsJsonObject();
    }

    /** Send on the preview: the thank-you dialog once the server has the letter */
    private Dialog send() throws Exception {
        // After the reset getLatestDialog is null until a new dialog opens, so an earlier dialog
        // cannot satisfy the wait below.
        ShadowDialog.reset();
        Screens.view(R.id.textSend).performClick();
        // The test-mode toast is checked right after the click, before the server has answered.
        assertEquals("Test Mode: Your letter/card will not be processed", ShadowToast.getTextOfLatestToast());
        // Waits for the dialog that holds the hub button and is showing, not just any dialog.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.llHub) != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aLetterWithAPhotoIsSentAndTheHubShowsIt() throws Exception {
        Screens.compose(R.id.rlNote);
        assertTrue(Host.waitFor(() -> Screens.showing(WriteNoteFragment.class)));
        ((EditText) Screens.view(R.id.edtContent)).append("Our dog had puppies!");
        // The size is in bytes, 30,000 here, far under the 5 MB limit.
        File photo = Screens.takePhoto(R.id.imgCamera, 30_000);
        Screens.view(R.id.textNext).performClick();
        assertTrue(Host.waitFor(this::previewLoaded));

        Dialog thanks = send();
        // Once sent, the back stack is empty and the photo file taken for the note has been
        // deleted.
        assertEquals(0, Screens.activity().getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(photo.exists());
        assertEquals("letter", sent().get("Kind").getAsString());
        assertEquals("Dear Amani,\nOur dog had puppies!", sent().get("Message").getAsString());
        assertEquals(7001, sent().get("Need").getAsInt());
        // Only a positive photo size is required; the exact byte count is not asserted.
        assertTrue(sent().get("PhotoBytes").getAsInt() > 0);

        // Counted before the tap, so the check after it proves the hub button makes exactly one
        // more hub request, whatever calls came earlier.
        long hubCalls = server.received.stream().filter(r -> r.path.equals("api/hub/1001")).count();
        thanks.findViewById(R.id.llHub).performClick();
        assertTrue(Host.waitFor(() -> !thanks.isShowing() && Screens.showing(HomeFragment.class)));
        assertEquals(hubCalls + 1, server.received.stream().filter(r -> r.path.equals("api/hub/1001")).count());
        RecyclerView feed = Screens.view(R.id.rvMain);
        assertTrue(Host.waitFor(() -> ((HomeAdapter) feed.getAdapter()).messages.stream()
                .anyMatch(m -> "Your letter to Amani".equals(m.getTitle()))));
    }

    @Test
    public void aCardIsSentWithItsDesign() throws Exception {
        Screens.compose(R.id.rlCard);
        // Next is pressed only once the design list has items; the sent card's TemplateID of 25 is
        // checked below.
        assertTrue(Host.waitFor(() -> Screens.showing(WriteCardFragment.class)
                && ((WriteCardFragment) Screens.content()).adapter.getItemCount() > 0));
        Screens.view(R.id.textNext).performClick();
        assertTrue(Host.waitFor(() -> Screens.showing(WriteNoteFragment.class)));
        ((EditText) Screens.view(R.id.edtContent)).append("Happy birthday!");
        Screens.view(R.id.textNext).performClick();
        assertTrue(Host.waitFor(this::previewLoaded));

        send();
        assertEquals(0, Screens.activity().getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("card", sent().get("Kind").getAsString());
        assertEquals("25", sent().get("TemplateID").getAsString());
        assertEquals("Dear Amani,\nHappy birthday!", sent().get("Message").getAsString());
        // Only the presence of an Authorization value on a letter request is checked, not its
        // content.
        assertTrue(server.received.stream().anyMatch(r -> r.path.equals("api/letter") && r.authorization != null));
    }

    @Test
    public void aRotatedPreviewGoesBackToTheNoteWithItsText() throws Exception {
        preview("We went to the zoo.");
        // recreate destroys and rebuilds the activity as a rotation would; Host.current is moved
        // to the new instance because the old one is gone.
        Screens.controller.recreate();
        Host.current = Screens.controller.get();
        // The preview is not restored after rotation; the note screen returns with the greeting
        // and text intact.
        assertTrue(Host.waitFor(() -> Screens.showing(WriteNoteFragment.class)));
        assertEquals("Dear Amani,\nWe went to the zoo.", ((WriteNoteFragment) Screens.content()).getNoteText());
    }

    @Test
    public void closingThePreviewWhileSendingSendsNothing() throws Exception {
        // The first step of sending is held on the latch so back can be pressed while it is in
        // flight.
        server.route("api/letter", r -> {
            answer.await(10, TimeUnit.SECONDS);
            return JsonParser.parseString("{\"data\": [5001]}");
        });
        preview("See you soon.");
        Screens.view(R.id.textSend).performClick();
        // The server must have the letter request before back is pressed, proving sending has
        // begun.
        assertTrue(Host.waitFor(() -> asked("api/letter")));
        Screens.view(R.id.imgBack).performClick();
        assertTrue(Host.waitFor(() -> Screens.showing(WriteNoteFragment.class)));
        // The held reply goes out only after the preview is closed.
        answer.countDown();
        // The condition never holds, so runFor lasts its full period and gives the late reply time
        // to be handled.
        Host.runFor(1000, () -> false);
        assertTrue(Screens.showing(WriteNoteFragment.class));
        // A reply that arrives after the preview closed must not lead on to the second call,
        // api/sendletter.
        assertFalse(asked("api/sendletter"));
    }

    @Test
    public void closingThePreviewWhileTheLetterGoesOutIsQuiet() throws Exception {
        // Here the first step answers as usual and the second, sendletter, is held instead.
        server.route("api/sendletter", r -> {
            answer.await(10, TimeUnit.SECONDS);
            return new StubServer.Reply(200, "application/json", "\"Letter Submitted \"".getBytes(StandardCharsets.UTF_8));
        });
        preview("See you soon.");
        Screens.view(R.id.textSend).performClick();
        assertTrue(Host.waitFor(() -> asked("api/sendletter")));
        Screens.view(R.id.imgBack).performClick();
        assertTrue(Host.waitFor(() -> Screens.showing(WriteNoteFragment.class)));
        answer.countDown();
        Host.runFor(1000, () -> false);
        // No request is checked: the late reply must only leave the user on the note screen
        // without failing.
        assertTrue(Screens.showing(WriteNoteFragment.class));
    }

    @Test
    public void aPreviewThatCannotBeFetchedClosesWithAnError() throws Exception {
        int closedPort;
        // Port 0 gets a free port from the system; closing the socket when the try ends leaves a
        // port nothing listens on, so fetching the PDF fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + closedPort + "/letter-1.pdf";
        // api/pdf answers with the PDF's address as plain text, here the unreachable one.
        server.route("api/pdf", r -> new StubServer.Reply(200, "text/plain", url.getBytes(StandardCharsets.UTF_8)));
        Screens.compose(R.id.rlNote);
        assertTrue(Host.waitFor(() -> Screens.showing(WriteNoteFragment.class)));
        // Next is pressed with only the greeting, no text added.
        Screens.view(R.id.textNext).performClick();
        assertTrue(Host.waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast())));
        // The short extra run checks that nothing navigates after the error.
        Host.runFor(500, () -> false);
        assertTrue(Screens.showing(WriteNoteFragment.class));
    }
}
