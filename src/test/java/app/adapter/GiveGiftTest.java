/*
 * Tests the gift page in Robolectric against a stub server. A test reaches it from the plus menu
 * or a hub tile, chooses a child or the non-child entry, picks a fund tab, sets the amount with
 * the slider or the dialog, and checks what Next puts in the static cart. Each test starts the
 * server, empties the cart and stops the server afterwards. The cases cover a tab's amount range,
 * funds loaded from the server, a child without the sponsorship tab, the ten-gift limit and a hub
 * left without data after a reset-password push.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bralemex.compassionuk.gift.model.GiftTypeResponse;
import com.bralemex.compassionuk.utils.MyFirebaseMessagingService;
import com.compassionch.compassionapp.R;
import com.google.firebase.messaging.RemoteMessage;
import com.mikepenz.iconics.IconicsDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.StubServer;
import cart.GiftCart;
import cart.GiftItem;
import testsupport.Host;

/** Give a gift, from the hub's gift tiles */
@RunWith(RobolectricTestRunner.class)
public class GiveGiftTest {
    @Before
    public void setUp() throws Exception {
        Host.server();
        GiftCart.clear();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private GiveGiftFragment openTile(String subType, String title) throws Exception {
        Hub.open();
        Hub.tapTile(subType, title);
        assertTrue(Host.waitFor(() -> Hub.content() instanceof GiveGiftFragment));
        return (GiveGiftFragment) Hub.content();
    }

    /**
     * Fund names of the tabs, in the adapter's order.
     */
    private static List<String> tabs(GiveGiftFragment gift) {
        List<String> names = new ArrayList<>();
        for (GiftTypeResponse type : gift.giftAdapter.getGiftTypes()) {
            names.add(type.getFundName());
        }
        return names;
    }

    /** Types an amount into the amount dialog and confirms it; answers the dialog */
    private static Dialog enterAmount(GiveGiftFragment gift, String amount) throws Exception {
        gift.addImage.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtValue)).setText(amount);
        dialog.findViewById(R.id.textConfirm).performClick();
        // Runs the looper so the confirmed amount reaches the page before the caller checks it.
        Host.runFor(200, () -> false);
        return dialog;
    }

    @Test
    public void plusMenuGiftBySliderGoesToTheBasket() throws Exception {
        Hub.open();
        Host.current.findViewById(R.id.imgPlus).performClick();
        // The plus button shows a popup window, and its gift row is clicked through the popup's
        // content view.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View popup = menu.getContentView();
        popup.findViewById(R.id.llGift).performClick();
        // the popup's own window is drawn too, so that its closing animation runs to its end
        Bitmap frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        assertTrue(Host.waitFor(() -> {
            popup.getRootView().draw(new Canvas(frame));
            return Hub.content() instanceof GiveGiftFragment;
        }));
        GiveGiftFragment gift = (GiveGiftFragment) Hub.content();
        Host.runFor(300, () -> false);
        // The page opens on the first child and the Birthday tab, showing £ 20.
        assertTrue(Hub.screen().containsAll(List.of("Donate", "Amani", "Mateo", "Birthday", "£ 20")));
        // The strip lists both children, then the non-child entry. The first child has five tabs,
        // with Sponsorship last.
        assertEquals(List.of("Amani", "Mateo", "Compassion"), names(gift.childRecycler));
        assertEquals(List.of("Birthday", "Individual", "Family", "Project", "Sponsorship"), tabs(gift));

        // a finger slides the amount up to the top of the bar: the tab's maximum
        SeekBar bar = gift.amountSeekBar;
        long now = SystemClock.uptimeMillis();
        // All three events share one down time: a press at the bar's centre, then a move and a
        // lift at its top edge, y 0.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, 0, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 0, 0));
        // The top of the bar gives this tab's maximum, 100.
        assertEquals("£ 100", gift.amountText.getText().toString());

        gift.nextText.performClick();
        assertTrue(Host.waitFor(() -> Hub.content() instanceof YourGiftFragment));
        Host.runFor(300, () -> false);
        assertTrue(Hub.screen().containsAll(List.of("Your gifts", "Amani", "£ 100", "Total: £ 100")));
        GiftItem item = GiftCart.getGifts().get(0);
        // The stored item: fund Birthday with id 101, the child's need id 7001 and key, and type 0
        // for a gift to a child.
        assertEquals(List.of("Birthday", "101", "7001", "KE0123456", "0"),
                List.of(item.getDescription(), "" + item.getId(), item.getNeedId(), item.getChildKey(), item.getType()));
    }

    private static List<String> names(RecyclerView strip) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            // Reads the adapter's children field directly, through a cast to ChildGiftAdapter.
            names.add(((ChildGiftAdapter) strip.getAdapter()).children.get(i).getPreferredName());
        }
        return names;
    }

    @Test
    public void amountOutsideTheTabsRangeShowsTheTopSnackbar() throws Exception {
        GiveGiftFragment gift = openTile("GI3", "A birthday gift for Amani");
        Hub.tap(gift.eventRecycler, 2); // Family: 25 - 1000
        Dialog dialog = enterAmount(gift, "1500");
        // 1500 is over Family's limit of 1000, so the dialog stays open and shows the range
        // message.
        assertTrue(dialog.isShowing());
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("Please enter an amount between 25 - 1000"));

        ((EditText) dialog.findViewById(R.id.edtValue)).setText("300");
        dialog.findViewById(R.id.textConfirm).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals("£ 300", gift.amountText.getText().toString());
        gift.nextText.performClick();
        assertTrue(Host.waitFor(() -> Hub.content() instanceof YourGiftFragment));
        assertEquals("Family £ 300", GiftCart.getGifts().get(0).getDescription() + " " + GiftCart.getGifts().get(0).getAmountText());
    }

    @Test
    public void compassionTileShowsTheServersFundsWithTheAppealChosen() throws Exception {
        // The GI1 tile is tapped with a null title, and its eight funds come from the server.
        GiveGiftFragment gift = openTile("GI1", null);
        assertTrue(Host.waitFor(() -> gift.giftAdapter.getItemCount() == 8));
        assertEquals(List.of("Christmas Appeal", "Disaster Relief", "Water appeal", "Where Most Needed Fund", "Health",
                "Education", "Child Protection", "Child Survival"), tabs(gift));
        // Waits until the first tab is laid out, then checks that its icon is the gift glyph.
        assertTrue(Host.waitFor(() -> gift.eventRecycler.getLayoutManager().findViewByPosition(0) != null));
        ImageView icon = gift.eventRecycler.getLayoutManager().findViewByPosition(0).findViewById(R.id.imgIcon);
        assertEquals("faw_gift", ((IconicsDrawable) icon.getDrawable()).getIcon().getName());
        enterAmount(gift, "250");
        gift.nextText.performClick();
        assertTrue(Host.waitFor(() -> Hub.content() instanceof YourGiftFragment));
        GiftItem item = GiftCart.getGifts().get(0);
        // The stored item carries the non-child name, the amount, type 1 and the fund Water appeal
        // with id 12.
        assertEquals(List.of("Compassion", "£ 250", "1", "Water appeal", "12"),
                List.of(item.getChildName(), item.getAmountText(), item.getType(), item.getDescription(), "" + item.getId()));
    }

    @Test
    public void anScChildHasNoSponsorshipTab() throws Exception {
        GiveGiftFragment gift = openTile("GI3", "A birthday gift for Amani");
        // The first child's gift page has five tabs.
        assertEquals(5, gift.giftAdapter.getItemCount());
        Hub.tap(gift.childRecycler, 1); // Mateo, sponsorship type "SC"
        // For this child Sponsorship is gone, which leaves four tabs.
        assertEquals(List.of("Birthday", "Individual", "Family", "Project"), tabs(gift));
        gift.nextText.performClick();
        assertTrue(Host.waitFor(() -> Hub.content() instanceof YourGiftFragment));
        // Next stores a Birthday gift for the second child, with need 7002.
        assertEquals("Mateo 7002 Birthday", GiftCart.getGifts().get(0).getChildName() + " " + GiftCart.getGifts().get(0).getNeedId()
                + " " + GiftCart.getGifts().get(0).getDescription());
    }

    @Test
    public void theEleventhGiftIsRefused() throws Exception {
        // Ten items fill the cart up to its limit before the page opens.
        for (int i = 0; i < 10; i++) {
            GiftCart.add(new GiftItem("Amani", "£ 20", "0", "Birthday", 101, "7001", "KE0123456"));
        }
        GiveGiftFragment gift = openTile("GI3", "A birthday gift for Amani");
        gift.nextText.performClick();
        Host.runFor(300, () -> false);
        // With a full cart, Next shows the limit toast, adds nothing and stays on the gift page.
        assertTrue(ShadowToast.showedToast("Your basket holds at most 10 gifts."));
        assertEquals(10, GiftCart.getGifts().size());
        assertTrue(Hub.content() instanceof GiveGiftFragment);
    }

    @Test
    public void aGiftTileTappedAfterAResetPasswordPushOpensTheGiftPage() throws Exception {
        Hub.open();
        // the push signs the sponsor out and clears the stored hub data; the hub stays on the screen
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app@fcm.googleapis.com").addData("title", "Reset Password")
                        .addData("body", "Your password was reset").build());
        Hub.tapTile("GI3", "A birthday gift for Amani");
        // The tile still opens the gift page even though the stored hub data was cleared.
        assertTrue(Host.waitFor(() -> Hub.content() instanceof GiveGiftFragment));
        Host.runFor(300, () -> false);
        // without hub data there is no child to give to: Compassion's own funds
        assertTrue(Hub.screen().toString(), Hub.screen().containsAll(List.of("Donate", "Compassion", "Where Most Needed Fund")));
    }
}
