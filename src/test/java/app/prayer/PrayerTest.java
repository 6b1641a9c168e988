/*
 * Runs the prayer flows on top of HubCase's hub helpers. The first test opens a PR1 tile's editor,
 * taps Amen, and checks the toast, the prayer saved in the session under story_prayerdata, the
 * return to the same hub fragment and the hidden cvPr1 part of the tile. The others reach
 * PrayFragment from the plus menu, which lists the prayer tiles of all children, or from a child's
 * sponsoring page, which limits it to needId 7001. The last test recreates the activity to check
 * that the one-child list survives.
 */
package app.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bralemex.compassionuk.utils.SessionStore;
import com.compassionch.compassionapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.home.HomeFragment;
import app.home.HubCase;
import app.thankyou.SponsoringFragment;
import pray.PrayFragment;
import testsupport.Host;

/** A PR1 tile's prayer (the editor, Amen), and the prayer page for all children or one */
public class PrayerTest extends HubCase {
    @Test
    public void prayerTileOpensItsPrayerAndAmenKeepsItAndTicksTheTile() throws Exception {
        HomeFragment hub = openSignedIn();
        // Position of the first PR1 tile, kept to find the same tile again after returning to the
        // hub.
        int position = position(hub, "PR1");
        tap(hub.recyclerView, position);
        assertTrue(Host.waitFor(() -> content() instanceof PrayerEditorFragment));
        View page = content().getView();
        assertTrue(Host.texts(page).containsAll(List.of("Pray for Amani", "Amani's exams",
                "Pray that Amani stays calm and does well in her exams.", "Amen")));

        // Tapping Amen saves the prayer, shows a toast and goes back to the hub.
        page.findViewById(R.id.textAmen).performClick();
        assertEquals("Thank you for praying. You find this prayer under Loved & prayed.", ShadowToast.getTextOfLatestToast());
        // The saved prayer data in the session now contains this prayer's text.
        assertTrue(session.getString(SessionStore.PrefKey.story_prayerdata.name())
                .contains("Pray that Amani stays calm"));
        // The very same hub instance comes back, not a newly built one.
        assertTrue(Host.waitFor(() -> content() == hub));
        View tile = tile(hub.recyclerView, position);
        // The tile hides its cvPr1 part once the prayer has been said.
        assertTrue(Host.waitFor(() -> tile.findViewById(R.id.cvPr1).getVisibility() == View.GONE));
    }

    @Test
    public void plusMenuPrayListsThePrayersOfAllChildren() throws Exception {
        HomeFragment hub = openSignedIn();
        hub.plusIcon.performClick();
        // The plus icon opens a popup menu, and its llPray row leads to the prayer page.
        assertTrue(Host.waitFor(() -> hub.popupWindow != null && hub.popupWindow.isShowing()));
        hub.popupWindow.getContentView().findViewById(R.id.llPray).performClick();
        assertTrue(Host.waitFor(() -> content() instanceof PrayFragment));
        PrayFragment page = (PrayFragment) content();
        // the prayer tiles of the feed's first page: Amani's prayer point, a prayer story, Instagram, Twitter
        assertEquals(4, page.adapter.getItemCount());
        assertTrue(Host.waitFor(() -> Host.texts(page.getView()).contains("Pray for Amani")));
    }

    @Test
    public void aChildsPrayButtonListsThatChildsPrayers() throws Exception {
        Host.signIn();
        // A New sponsorship intent with needkey KE0123456 opens that child's sponsoring page.
        Host.start(mainIntent().putExtra("destination", "New sponsorship").putExtra("needkey", "KE0123456"));
        assertTrue(Host.waitFor(() -> content() instanceof SponsoringFragment));
        content().getView().findViewById(R.id.llPray).performClick();
        assertTrue(Host.waitFor(() -> content() instanceof PrayFragment));
        PrayFragment page = (PrayFragment) content();
        // The page is limited to need 7001, so it lists exactly one prayer.
        assertEquals(7001, page.needId);
        assertEquals(1, page.adapter.getItemCount());
        assertEquals("Pray for Amani", page.adapter.messages.get(0).getTitle());
    }

    @Test
    public void aChildsPrayerPageKeepsToThatChildWhenTheDeviceTurns() throws Exception {
        Host.signIn();
        Host.start(mainIntent().putExtra("destination", "New sponsorship").putExtra("needkey", "KE0123456"));
        assertTrue(Host.waitFor(() -> content() instanceof SponsoringFragment));
        content().getView().findViewById(R.id.llPray).performClick();
        assertTrue(Host.waitFor(() -> content() instanceof PrayFragment));
        // Recreating the activity stands in for the device turning.
        Host.recreate();
        assertTrue(Host.waitFor(() -> content() instanceof PrayFragment && Host.texts(content().getView()).contains("Pray for Amani")));
        assertEquals(1, ((PrayFragment) content()).adapter.getItemCount());
        // The page must not show "A prayer for Kenya", so after recreation the list still belongs
        // to the one child.
        assertFalse(Host.texts(content().getView()).contains("A prayer for Kenya"));
    }
}
