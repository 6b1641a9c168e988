/*
 * Tests the pay-sponsorship page reached from the hub's GI7 tile, using app.adapter.Hub helpers
 * and the static GiftCart. Before the hub opens, each test edits the stub server's hub.sponsorship
 * entry under 1001: an UnpaidAmounts list and, in the second test, two unpaid need ids with the
 * feed's gift tiles for child 7001 removed. They check which children are listed, the amount shown
 * and the cart item built when Next is tapped.
 */
package app.sponsorship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.adapter.Hub;
import app.adapter.YourGiftFragment;
import backend.StubServer;
import cart.GiftCart;
import cart.GiftItem;
import testsupport.Host;

/** Pay sponsorship, from the hub's GI7 tile */
@RunWith(RobolectricTestRunner.class)
public class ChildSelectTest {
    /**
     * Set in setUp; both tests change its hub data before opening the hub.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        // GiftCart is reached through static methods, so it is cleared for each test and get(0)
        // later finds this test's item.
        GiftCart.clear();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void unpaidSponsorshipGoesToTheBasket() throws Exception {
        // the unpaid amount differs from the monthly sponsorship amount (28)
        server.data.getAsJsonObject("hub").getAsJsonObject("sponsorship").getAsJsonObject("1001")
                .add("UnpaidAmounts", JsonParser.parseString("[56]"));
        Hub.open();
        Hub.tapTile("GI7", null);
        assertTrue(Host.waitFor(() -> Hub.content() instanceof ChildSelectFragment));
        ChildSelectFragment pay = (ChildSelectFragment) Hub.content();
        // The condition never holds, so this is a fixed wait of 500 for the page to fill before
        // reading it.
        Host.runFor(500, () -> false);
        // The screen's texts are the failure message, so a miss shows what was on the page.
        assertTrue(Hub.screen().toString(), Hub.screen().containsAll(List.of("Pay sponsorship", "Mateo", "£ 56")));
        assertEquals(1, pay.childRecycler.getAdapter().getItemCount());
        // The only unpaid child is already selected when the page opens.
        assertTrue(pay.homeResponse.getUnpaidChildren().get(0).isSelected());
        Hub.tap(pay.childRecycler, 0); // the user taps the child: still the unpaid amount, no gift tabs
        assertTrue(Hub.screen().toString(), Hub.screen().contains("£ 56") && !Hub.screen().contains("Birthday"));

        // Next adds the sponsorship to the cart and opens the gift summary.
        pay.nextText.performClick();
        assertTrue(Host.waitFor(() -> Hub.content() instanceof YourGiftFragment));
        GiftItem item = GiftCart.getGifts().get(0);
        // The cart item carries the unpaid 56 rather than 28, with item id 105, need 7002 and key
        // PE0654321.
        assertEquals(List.of("Mateo", "£ 56", "Sponsorship", "105", "7002", "PE0654321"),
                List.of(item.getChildName(), item.getAmountText(), item.getDescription(), "" + item.getId(), item.getNeedId(), item.getChildKey()));
    }

    @Test
    public void anUnpaidChildWithNoGiftTileIsListedToo() throws Exception {
        JsonObject hub = server.data.getAsJsonObject("hub");
        JsonObject sponsorship = hub.getAsJsonObject("sponsorship").getAsJsonObject("1001");
        // Need ids and amounts are paired by position: 7001 with 28 and 7002 with 28.
        sponsorship.add("UnpaidNeedIds", JsonParser.parseString("[7001, 7002]"));
        sponsorship.add("UnpaidAmounts", JsonParser.parseString("[28, 28]"));
        JsonArray tiles = hub.getAsJsonArray("messages");
        // Walks from the end, so removing an entry does not shift the ones still to be checked.
        for (int i = tiles.size() - 1; i >= 0; i--) { // the feed has no gift tile for Amani
            JsonObject tile = tiles.get(i).getAsJsonObject();
            // The instanceof check skips tiles whose Child is missing or not an object before its
            // Id is read.
            if ("Giving".equals(tile.get("Type").getAsString()) && tile.get("Child") instanceof JsonObject
                    && tile.getAsJsonObject("Child").get("Id").getAsInt() == 7001) {
                tiles.remove(i);
            }
        }
        Hub.open();
        Hub.tapTile("GI7", null);
        assertTrue(Host.waitFor(() -> Hub.content() instanceof ChildSelectFragment));
        ChildSelectFragment pay = (ChildSelectFragment) Hub.content();
        Host.runFor(500, () -> false);
        // Both unpaid children are listed, even the one with no gift tile in the feed.
        assertEquals(2, pay.childRecycler.getAdapter().getItemCount());
        assertTrue(Hub.screen().toString(), Hub.screen().containsAll(List.of("Pay sponsorship", "Amani", "Mateo", "£ 28")));
    }
}
