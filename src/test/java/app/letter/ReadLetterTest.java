/*
 * Checks reading a letter opened from its hub tile. LetterFragment shows the child's name, the
 * date and the letter's text, and loads the letter's file into pdfView. Loading counts only when
 * the server has also seen the matching correspondenceid. A second test serves the file from a raw
 * local socket that promises 5000 bytes but sends only a few before closing. That broken download
 * must end in an "Error" toast with the PDF view hidden and the spinner closed, while the letter's
 * text stays on screen.
 */
package app.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.compassionch.compassionapp.R;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import backend.StubServer;
import testsupport.Host;

/** Reading a letter from its hub tile */
@RunWith(RobolectricTestRunner.class)
public class ReadLetterTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** The letter's page with its file, which getCorrespondence points at */
    private boolean letterLoaded(String id) {
        // Checking the correspondenceid as well as the page count keeps the first letter's loaded
        // file from passing for the second letter's.
        return Screens.showing(LetterFragment.class) && ((LetterFragment) Screens.content()).pdfView.getPageCount() == 1
                && server.received.stream().anyMatch(r -> id.equals(r.param("correspondenceid")));
    }

    @Test
    public void theLetterTilesOpenTheLetterWithItsFile() throws Exception {
        Screens.hub(true);
        Screens.tapTile("LE_T1");
        assertTrue(Host.waitFor(() -> letterLoaded("9001")));
        assertEquals("Letter from your child", ((TextView) Screens.view(R.id.textTitle)).getText().toString());
        assertTrue(Screens.has(Screens.content().getView(), "Amani", "02/05/2024",
                "Dear Sam, thank you for your letter. I am doing well at school."));

        // Going back to the hub and opening LE_T2 checks that the second tile loads its own
        // letter, 9002, rather than reusing the first.
        Screens.view(R.id.imgBack).performClick();
        assertTrue(Host.waitFor(() -> Screens.showing(app.home.HomeFragment.class)));
        Screens.tapTile("LE_T2");
        assertTrue(Host.waitFor(() -> letterLoaded("9002")));
        assertTrue(Screens.has(Screens.content().getView(), "Mateo", "Dear Mateo, how are your studies going?"));
    }

    @Test
    public void aLetterWhoseDownloadBreaksOffShowsAnError() throws Exception {
        // the letter's file server promises 5000 bytes, sends a few, and the connection drops
        try (ServerSocket files = new ServerSocket(0)) {
            // ServerSocket(0) is bound to a free port, and this thread answers exactly one
            // connection.
            Thread drop = new Thread(() -> {
                try (Socket s = files.accept(); OutputStream out = s.getOutputStream()) {
                    // The request is read once before answering so the client has finished
                    // sending; its content is not checked.
                    s.getInputStream().read(new byte[8192]);
                    // The headers promise 5000 bytes but only a short PDF header follows. Closing
                    // the socket at the end of the try block then cuts the download short.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/pdf\r\nContent-Length: 5000\r\n\r\n%PDF-1.4\n")
                            .getBytes(StandardCharsets.US_ASCII));
                } catch (Exception e) {
                    // the test fails on its own
                }
            });
            drop.start();
            // The correspondence call answers with a URL to the local socket, so the app downloads
            // its file from there.
            server.route("api/correspondence", r -> new JsonPrimitive("http://127.0.0.1:" + files.getLocalPort() + "/9001-1.pdf"));
            Screens.hub(true);
            Screens.tapTile("LE_T1");
            assertTrue(Host.waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(((LetterFragment) Screens.content()).pdfView.isShown());
            assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the spinner
            // The letter's name and text remain visible even though its file failed.
            assertTrue(Screens.has(Screens.content().getView(), "Amani", "Dear Sam, thank you for your letter. I am doing well at school."));
            // The join is bounded so that a thread still stuck in accept cannot hang the test.
            drop.join(5000);
        }
    }
}
