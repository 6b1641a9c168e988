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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.home.HomeAdapter;
import app.home.HomeFragment;
import backend.StubServer;
import testsupport.Host;

/** Job 16: the preview and sending a letter or a card */
@RunWith(RobolectricTestRunner.class)
public class SendTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private boolean previewLoaded() {
        return Screens.showing(PreviewFragment.class) && ((PreviewFragment) Screens.content()).pdfView.getPageCount() == 1;
    }

    private JsonObject sent() {
        return server.data.getAsJsonArray("sentLetters").get(0).getAsJsonObject();
    }

    /** Send on the preview: the thank-you dialog once the server has the letter */
    private Dialog send() throws Exception {
        ShadowDialog.reset();
        Screens.view(R.id.textSend).performClick();
        assertEquals("Test Mode: Your letter/card will not be processed", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.llHub) != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aLetterWithAPhotoIsSentAndTheHubShowsIt() throws Exception {
        Screens.compose(R.id.rlNote);
        assertTrue(Host.waitFor(() -> Screens.showing(WriteNoteFragment.class)));
        ((EditText) Screens.view(R.id.edtContent)).append("Our dog had puppies!");
        File photo = Screens.takePhoto(R.id.imgCamera, 30_000);
        Screens.view(R.id.textNext).performClick();
        assertTrue(Host.waitFor(this::previewLoaded));

        Dialog thanks = send();
        assertEquals(0, Screens.activity().getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(photo.exists());
        assertEquals("letter", sent().get("Kind").getAsString());
        assertEquals("Dear Amani,\nOur dog had puppies!", sent().get("Message").getAsString());
        assertEquals(7001, sent().get("Need").getAsInt());
        assertTrue(sent().get("PhotoBytes").getAsInt() > 0);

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
        assertTrue(server.received.stream().anyMatch(r -> r.path.equals("api/letter") && r.authorization != null));
    }
}
