/*
 * Checks My letters (MyLetterFragment) and what Compose opens from it, using Screens to drive a
 * real MainActivity against a fresh stub server. Signed out, a hero whose call to action points to
 * Letter opens the login page instead. Signed in, the child strip selects one child at a time.
 * That selection decides whose name appears on the card screen and in the note's greeting, and the
 * LE_T3 tile opens the page with the second child selected. writeAndRecreate types into a note,
 * recreates the activity, and returns its fragments. The letter tests use it to check that an
 * unfinished note or card comes back with My letters, and for a card its design screen, still
 * beneath it.
 */
package app.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralemex.compassionuk.home.model.hometilemodel.Children;
import com.bralemex.compassionuk.letter.WriteNoteFragment;
import com.compassionch.compassionapp.R;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.StubServer;
import login.LoginFragment;
import testsupport.Host;

/** My letters; an unfinished letter comes back when the activity is made anew */
@RunWith(RobolectricTestRunner.class)
public class MyLettersTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private List<Children> strip() {
        // The strip's selection state is read from the fragment's homeResponse children, in strip
        // order.
        return ((MyLetterFragment) Screens.content()).homeResponse.getChildren();
    }

    @Test
    public void signedOutTheLettersOpenTheLoginPage() throws Exception {
        // Every hero is rewritten before the hub starts, so whichever hero is shown leads to the
        // letters.
        for (JsonElement hero : server.data.getAsJsonObject("hub").getAsJsonArray("heroes")) {
            hero.getAsJsonObject().addProperty("HERO_CTA_DESTINATION_TYPE", "Internal");
            hero.getAsJsonObject().addProperty("HERO_CTA_DESTINATION", "Letter");
        }
        // Passing false skips sign-in, and the hub then does not wait for the plus icon.
        Screens.hub(false);
        assertTrue(Host.waitFor(() -> Screens.view(R.id.llCall).isShown()));
        Screens.view(R.id.llCall).performClick();
        assertTrue(Host.waitFor(() -> Screens.showing(LoginFragment.class)));
    }

    @Test
    public void theChildStripPicksTheChildAndComposeOpensTheCardOrTheNote() throws Exception {
        Screens.hub(true);
        Screens.plusMenu(R.id.llLetter);
        assertTrue(Host.waitFor(() -> Screens.showing(MyLetterFragment.class)));
        RecyclerView children = Screens.view(R.id.rvChild);
        RecyclerView letters = Screens.view(R.id.rvMain);
        // Two children in the strip and at least one letter row must be laid out before their
        // texts are read.
        assertTrue(Host.waitFor(() -> children.getChildCount() == 2 && letters.getChildCount() > 0));
        assertTrue(Screens.has(children, "Amani", "Mateo", "Sent on 20/04/2024"));
        assertTrue(Screens.has(letters, "Letter from Amani", "Write to Amani"));
        // The first child is selected when the page opens.
        assertTrue(strip().get(0).isSelected());

        Host.tapRow(children, 1);
        // Tapping the second child moves the selection, and the first child must lose it, so only
        // one child is selected at a time.
        assertTrue(Host.waitFor(() -> strip().get(1).isSelected() && !strip().get(0).isSelected()));
        Screens.view(R.id.rlCard).performClick();
        // Choosing the card shows imgCard as its mark before Compose is tapped.
        assertEquals(View.VISIBLE, Screens.view(R.id.imgCard).getVisibility());
        Screens.view(R.id.textCompose).performClick();
        assertTrue(Host.waitFor(() -> Screens.showing(WriteCardFragment.class)
                && ((WriteCardFragment) Screens.content()).adapter.getItemCount() > 0));
        // The card screen carries the child selected in the strip, not the first child.
        assertEquals("Mateo", ((WriteCardFragment) Screens.content()).children.getFirstName());

        Screens.view(R.id.imgBack).performClick();
        assertTrue(Host.waitFor(() -> Screens.showing(MyLetterFragment.class)));
        Screens.view(R.id.rlNote).performClick();
        Screens.view(R.id.textCompose).performClick();
        assertTrue(Host.waitFor(() -> Screens.showing(WriteNoteFragment.class)));
        // After going back, the selection is still Mateo, so the note's greeting names him.
        assertEquals("Dear Mateo,\n", ((WriteNoteFragment) Screens.content()).getNoteText());
    }

    @Test
    public void theLetterTileOpensMyLettersForItsChild() throws Exception {
        Screens.hub(true);
        Screens.tapTile("LE_T3");
        assertTrue(Host.waitFor(() -> Screens.showing(MyLetterFragment.class)));
        // The LE_T3 tile's child is the second entry in the strip.
        assertTrue(strip().get(1).isSelected());
        assertFalse(strip().get(0).isSelected());
    }

    /** Writes, recreates the activity, answers its pages */
    private List<Fragment> writeAndRecreate(String words) throws Exception {
        assertTrue(Host.waitFor(() -> Screens.showing(WriteNoteFragment.class)));
        ((EditText) Screens.view(R.id.edtContent)).append(words);
        Screens.controller.recreate();
        // After recreate, Host.current must be moved to the new activity so Screens looks up its
        // fragments.
        Host.current = Screens.controller.get();
        assertTrue(Host.waitFor(() -> Screens.showing(WriteNoteFragment.class)));
        // The unfinished text survives recreation together with the greeting.
        assertEquals("Dear Amani,\n" + words, ((WriteNoteFragment) Screens.content()).getNoteText());
        // Returns the restored fragments so callers can check which pages sit beneath the note.
        return Screens.activity().getSupportFragmentManager().getFragments();
    }

    @Test
    public void anUnfinishedNoteComesBackOverMyLetters() throws Exception {
        Screens.compose(R.id.rlNote);
        List<Fragment> pages = writeAndRecreate("Half a letter");
        assertTrue(pages.stream().anyMatch(p -> p instanceof MyLetterFragment));
        // A note restored over My letters keeps template "0", meaning no design.
        assertEquals("0", ((WriteNoteFragment) Screens.content()).getTemplateId());
    }

    @Test
    public void anUnfinishedCardComesBackWithItsDesignScreen() throws Exception {
        Screens.compose(R.id.rlCard);
        assertTrue(Host.waitFor(() -> Screens.showing(WriteCardFragment.class)
                && ((WriteCardFragment) Screens.content()).adapter.getItemCount() > 0));
        Screens.view(R.id.textNext).performClick();
        List<Fragment> pages = writeAndRecreate("Half a card");
        assertTrue(pages.stream().anyMatch(p -> p instanceof MyLetterFragment));
        // Next was tapped without picking a design, and the restored note keeps template 25.
        assertEquals("25", ((WriteNoteFragment) Screens.content()).getTemplateId());
        Screens.view(R.id.imgBack).performClick();
        // Back from the restored note returns to the design screen, so that screen was restored in
        // the back stack too.
        assertTrue(Host.waitFor(() -> Screens.showing(WriteCardFragment.class)));
    }
}
