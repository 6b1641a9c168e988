package app.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralemex.compassionuk.letter.WriteNoteFragment;
import com.compassionch.compassionapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;
import testsupport.Host;

/** Job 14: the card designs */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    @After
    public void tearDown() {
        StubServer.stop();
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
        assertEquals("en", call.param("language"));
        // four on the server: the first three by order
        assertEquals("Birthday", text(R.id.textCategory1));
        assertEquals("Photo", text(R.id.textCategory2));
        assertEquals("Others", text(R.id.textCategory3));
        RecyclerView designs = Screens.view(R.id.rvImage);
        assertEquals(5, designs.getAdapter().getItemCount());

        Screens.view(R.id.llCategory2).performClick();
        assertTrue(Host.waitFor(() -> designs.getChildCount() == 2));
        Host.tapRow(designs, 1);
        Screens.view(R.id.textNext).performClick();
        assertTrue(Host.waitFor(() -> Screens.showing(WriteNoteFragment.class)));
        WriteNoteFragment card = (WriteNoteFragment) Screens.content();
        assertEquals("34", card.getRecipientName());
        assertEquals("Write a card", text(R.id.textTitle));
        assertEquals("Dear Amani,\n", card.getNoteText());
    }

    @Test
    public void withoutDesignsTheCardBecomesANote() throws Exception {
        server.data.remove("templates");
        Screens.compose(R.id.rlCard);
        assertTrue(Host.waitFor(() -> Screens.showing(WriteNoteFragment.class)));
        assertEquals("Write a note", text(R.id.textTitle));
        assertEquals("0", ((WriteNoteFragment) Screens.content()).getRecipientName());
        assertEquals("No card designs are available right now: write a note instead.", ShadowToast.getTextOfLatestToast());
    }
}
