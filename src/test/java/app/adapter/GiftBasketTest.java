/*
 * Drives the gift basket in Robolectric against a stub server. Each test opens the hub and builds
 * a basket through the gift page, then gives, removes, closes, rotates or feeds a payment-result
 * link to the main activity. Every test starts with a fresh server and an empty cart and stops the
 * server afterwards, because the cart is static state that would carry over between tests.
 * Assertions read the screen's texts, the toasts, the browser intent that was started and what the
 * server recorded.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralemex.compassionuk.activity.MainActivity;
import com.compassionch.compassionapp.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.home.HomeFragment;
import backend.StubServer;
import cart.GiftCart;
import testsupport.Host;

/** The gift basket, giving, and the payment result the giving portal's app links bring */
@RunWith(RobolectricTestRunner.class)
public class GiftBasketTest {
    /**
     * Kept so that tests can read the server's stored data and the requests it received.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        // The cart is static, so it is emptied before each test.
        GiftCart.clear();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** From the hub: Amani's birthday tile, an amount typed in, Next: the basket */
    private YourGiftFragment basketWithAGift(String amount) throws Exception {
        Hub.open();
        Hub.tapTile("GI3", "A birthday gift for Amani");
        // Each step waits for the next page, because the fragment changes land asynchronously.
        assertTrue(Host.waitFor(() -> Hub.content() instanceof GiveGiftFragment));
        GiveGiftFragment gift = (GiveGiftFragment) Hub.content();
        enterAmount(gift, amount);
        // Next puts the gift in the cart and opens the basket, which this helper returns.
        gift.nextText.performClick();
        assertTrue(Host.waitFor(() -> Hub.content() instanceof YourGiftFragment));
        return (YourGiftFragment) Hub.content();
    }

    private static void enterAmount(GiveGiftFragment gift, String amount) {
        // The plus image opens the amount dialog. Its value field and confirm button are reached
        // through the latest dialog Robolectric recorded.
        gift.addImage.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtValue)).setText(amount);
        dialog.findViewById(R.id.textConfirm).performClick();
    }

    /**
     * The link is handed to the running main activity through onNewIntent, the way an app link
     * reaches an activity that is already open.
     */
    private static void openLink(String url) {
        ((MainActivity) Host.current).onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static Intent browser() {
        // getNextStartedActivity consumes the recorded intent, so the waits use peek to leave it
        // in place for this read.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void giveStoresTheBasketAndOpensThePaymentPage() throws Exception {
        YourGiftFragment basket = basketWithAGift("50");
        // a second gift, for Compassion: back to the gift page, the Compassion entry, its first fund
        basket.addAnotherText.performClick();
        assertTrue(Host.waitFor(() -> Hub.content() instanceof GiveGiftFragment));
        GiveGiftFragment gift = (GiveGiftFragment) Hub.content();
        // Runs the looper briefly so the gift page's lists are filled before the tap.
        Host.runFor(300, () -> false);
        // Position 2 in the child strip is the non-child entry. Its eight funds arrive from the
        // server, and the wait checks for them.
        Hub.tap(gift.childRecycler, 2);
        assertTrue(Host.waitFor(() -> gift.giftAdapter.getItemCount() == 8));
        enterAmount(gift, "250");
        gift.nextText.performClick();
        assertTrue(Host.waitFor(() -> Hub.content() instanceof YourGiftFragment && GiftCart.getGifts().size() == 2));
        Host.runFor(300, () -> false);
        basket = (YourGiftFragment) Hub.content();
        // The total adds both gifts: 50 + 250 gives 300.
        assertTrue(Hub.screen().toString(), Hub.screen().containsAll(List.of("Amani", "Birthday", "£ 50", "Compassion",
                "Christmas Appeal", "£ 250", "Total: £ 300")));

        basket.giveButton.performClick();
        // In test mode a toast announces that the gift will not be processed. The wait then looks
        // for the browser intent.
        assertTrue(ShadowToast.showedToast("Test Mode: Your gift will not be processed"));
        assertTrue(Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));

        // The first stored donation is checked for the supporter id, the total of 300 and a
        // pending status.
        JsonObject donation = server.data.getAsJsonArray("donations").get(0).getAsJsonObject();
        assertEquals(List.of("1001", "300", "pending"), List.of(donation.get("Supporter").getAsString(),
                "" + donation.get("Total"), donation.get("Status").getAsString()));
        List<String> gifts = new ArrayList<>();
        for (JsonElement g : donation.getAsJsonArray("Gifts")) {
            JsonObject o = g.getAsJsonObject();
            gifts.add(o.get("FundId") + " " + o.get("FundName").getAsString() + " " + o.get("Amount") + " " + o.get("NeedId"));
        }
        // Expected order: the fund gift, which has no need id, comes before the child's birthday
        // gift with need 7001.
        assertEquals(List.of("10 Christmas Appeal 250 null", "101 Birthday 50 7001"), gifts);

        Uri page = browser().getData();
        // The payment page is keyed by the new donation's id, and its success and error parameters
        // are the app's accept and decline links.
        assertEquals("/api/sendgift/" + donation.get("DonationId"), page.getPath());
        assertEquals("https://app.compassion.test/app/gift-accept", page.getQueryParameter("success_url"));
        assertEquals("https://app.compassion.test/app/gift-decline", page.getQueryParameter("error_url"));
        // The page is fetched to check that it lists the child's gift with its fund and amount.
        try (InputStream in = new URL(page.toString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Amani: Birthday 50"));
        }
    }

    @Test
    public void removingTheGiftEmptiesTheBasketAndGiveIsRefused() throws Exception {
        YourGiftFragment basket = basketWithAGift("40");
        RecyclerView rows = basket.recyclerView;
        // The first row's remove image drops the only gift, which leaves no rows and a total of 0.
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.imgRemove).performClick();
        Host.runFor(300, () -> false);
        assertEquals(0, rows.getChildCount());
        assertEquals("Total: £ 0", basket.totalText.getText().toString());

        basket.giveButton.performClick();
        Host.runFor(2000, () -> false);
        assertTrue(ShadowToast.showedToast("Your basket is empty."));
        // No donation request may reach the server for an empty basket.
        assertFalse(server.received.stream().anyMatch(r -> r.path.startsWith("api/donation")));
    }

    @Test
    public void creditCardLinkOpensTheBrowserWithTheBasket() throws Exception {
        YourGiftFragment basket = basketWithAGift("60");
        // the basket keeps this link hidden (setupViews makes it INVISIBLE); its click still works as written
        basket.creditText.performClick();
        assertTrue(Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Uri page = browser().getData();
        // The card link opens the pay page with the basket as JSON in its data parameter: one
        // amount, 60, as a string array, and the supporter id.
        assertTrue(page.toString().startsWith("http://127.0.0.1:18089/pay?data="));
        JsonObject payload = JsonParser.parseString(page.getQueryParameter("data")).getAsJsonObject();
        assertEquals("[\"60\"]", payload.get("giftamount").toString());
        assertEquals("1001", payload.get("supporter").getAsString());
    }

    @Test
    public void acceptLinkShowsTheThankYouOverTheHubWithTheBasketEmptied() throws Exception {
        basketWithAGift("50");
        openLink("https://app.compassion.test/app/gift-accept");
        // The thank-you is a dialog fragment, so the wait needs it attached, its dialog created
        // and that dialog showing.
        assertTrue(Host.waitFor(() -> thankYou() != null && thankYou().getDialog() != null && thankYou().getDialog().isShowing()));
        // Accepting empties the cart, and the hub comes back behind the dialog.
        assertEquals(0, GiftCart.getGifts().size());
        assertTrue(Host.waitFor(() -> Hub.content() instanceof HomeFragment));
        assertTrue(Host.texts(thankYou().getDialog().getWindow().getDecorView()).contains("Thank you for your gift!"));
        // The hub button closes the dialog, after which the fragment is no longer in the manager.
        thankYou().getDialog().findViewById(R.id.llHub).performClick();
        assertTrue(Host.waitFor(() -> thankYou() == null));
    }

    private static GiftThankYouFragment thankYou() {
        // Scans the activity's fragments for a thank-you and returns null when none is attached.
        for (Fragment f : ((MainActivity) Host.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof GiftThankYouFragment) {
                return (GiftThankYouFragment) f;
            }
        }
        return null;
    }

    @Test
    public void declineLinkBringsBackTheBasketWithGiftFailed() throws Exception {
        basketWithAGift("50");
        // The hub is opened first, so the decline link has to bring the basket back instead of
        // finding it still on screen.
        Hub.open();
        openLink("https://app.compassion.test/app/gift-decline");
        assertTrue(Host.waitFor(() -> Hub.content() instanceof YourGiftFragment));
        assertTrue(ShadowToast.showedToast("Your gift could not be completed. Please try again."));
        Host.runFor(300, () -> false);
        assertTrue(Hub.screen().containsAll(List.of("Amani", "£ 50", "Total: £ 50")));
    }

    @Test
    public void givingPortalLinkHandsTheResultToTheBasket() throws Exception {
        basketWithAGift("50");
        // A cancel link from the portal leaves the basket on screen with its single gift.
        openLink("https://givingportal.example/CancelDDDonation");
        Host.runFor(300, () -> false);
        assertTrue(Hub.content() instanceof YourGiftFragment);
        assertEquals(1, GiftCart.getGifts().size());

        // A thank-you link from the portal acts like the accept link: the dialog shows, the cart
        // empties and the hub comes back.
        openLink("https://givingportal.example/ThankYou");
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Thank you for your gift!")));
        assertEquals(0, GiftCart.getGifts().size());
        assertTrue(Host.waitFor(() -> Hub.content() instanceof HomeFragment));
    }

    @Test
    public void closingTheBasketRightAfterGiveLeavesNoFailure() throws Exception {
        YourGiftFragment basket = basketWithAGift("50");
        basket.giveButton.performClick();
        // Clicking give and then leaving at once tests what happens when a reply arrives after the
        // basket is gone.
        basket.backImage.performClick(); // the user closes the basket before the gift goes out
        assertTrue(Host.waitFor(() -> Hub.content() instanceof GiveGiftFragment));
        // The two-second run leaves time for any late work to arrive after the basket has left.
        Host.runFor(2000, () -> false);
        // the basket had left: nothing failed, nothing was sent
        assertEquals(List.of(), ShadowLog.getLogs().stream().filter(l -> l.throwable instanceof IllegalStateException)
                .map(l -> l.throwable.toString()).collect(Collectors.toList()));
        // No donation request may reach the server once the basket has been closed.
        assertFalse(server.received.stream().anyMatch(r -> r.path.startsWith("api/donation")));
    }

    @Test
    public void theBasketComesBackAfterARotation() throws Exception {
        basketWithAGift("50");
        // Recreates the activity as a rotation would. The basket page must come back with its gift
        // and total.
        Host.recreate();
        assertTrue(Host.waitFor(() -> Hub.content() instanceof YourGiftFragment));
        Host.runFor(300, () -> false);
        assertTrue(Hub.screen().toString(), Hub.screen().containsAll(List.of("Your gifts", "Amani", "£ 50", "Total: £ 50")));
    }
}
