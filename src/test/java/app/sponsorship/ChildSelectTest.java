package app.sponsorship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** Job 22: pay sponsorship, from the hub's GI7 tile */
@RunWith(RobolectricTestRunner.class)
public class ChildSelectTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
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
        Host.runFor(500, () -> false);
        assertTrue(Hub.screen().toString(), Hub.screen().containsAll(List.of("Pay sponsorship", "Mateo", "£ 56")));
        assertEquals(1, pay.childRecycler.getAdapter().getItemCount());
        assertTrue(pay.homeResponse.getUnpaidChildren().get(0).isSelected());
        Hub.tap(pay.childRecycler, 0); // the user taps the child: still the unpaid amount, no gift tabs
        assertTrue(Hub.screen().toString(), Hub.screen().contains("£ 56") && !Hub.screen().contains("Birthday"));

        pay.nextText.performClick();
        assertTrue(Host.waitFor(() -> Hub.content() instanceof YourGiftFragment));
        GiftItem item = GiftCart.getGifts().get(0);
        assertEquals(List.of("Mateo", "£ 56", "Sponsorship", "105", "7002", "PE0654321"),
                List.of(item.getChildName(), item.getAmountText(), item.getDescription(), "" + item.getId(), item.getNeedId(), item.getChildKey()));
    }
}
