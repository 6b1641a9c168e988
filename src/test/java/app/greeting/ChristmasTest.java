package app.greeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.compassionch.compassionapp.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.adapter.GiveGiftFragment;
import app.letter.Screens;
import backend.StubServer;
import testsupport.Host;

/** Job 18: the Christmas greeting */
@RunWith(RobolectricTestRunner.class)
public class ChristmasTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** On the Christmas page: a design, a greeting with a photo, previewed and sent */
    private JsonObject greet(int design, String words) throws Exception {
        assertTrue(Host.waitFor(() -> Screens.showing(ChristmasFragment.class)
                && ((RecyclerView) Screens.view(R.id.rvImage)).getAdapter().getItemCount() == 3));
        assertTrue(Screens.has(Screens.view(R.id.rvChild), "Amani", "Mateo"));
        RecyclerView designs = Screens.view(R.id.rvImage);
        designs.scrollToPosition(design);
        assertTrue(Host.waitFor(() -> designs.getLayoutManager().findViewByPosition(design) != null));
        Host.tapRow(designs, design);
        Screens.view(R.id.textNext).performClick();
        assertTrue(Host.waitFor(() -> Screens.showing(WriteGreetingFragment.class)));
        EditText text = Screens.view(R.id.edtContent);
        assertEquals("Dear Amani,\n", text.getText().toString());
        text.append(words);
        Screens.takePhoto(R.id.imgCamera, 30_000);
        assertTrue(Host.waitFor(() -> Screens.view(R.id.llImage).isShown()));
        Screens.view(R.id.textNext).performClick();
        assertTrue(Host.waitFor(() -> Screens.showing(PreviewGreetingFragment.class)
                && ((PreviewGreetingFragment) Screens.content()).pdfView.getPageCount() == 1));
        Map<String, String> upload = Screens.parts(server, "api/pdf");
        assertEquals(text.getText().toString(), upload.get("letter-copy"));
        assertEquals("temp.jpg", upload.get("file_upl;filename"));
        Screens.view(R.id.textNext).performClick();
        assertEquals("Test Mode: Your letter/card will not be processed", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.waitFor(() -> Screens.showing(ThankYouFragment.class)));
        JsonArray sent = server.data.getAsJsonArray("sentLetters");
        return sent.get(sent.size() - 1).getAsJsonObject();
    }

    @Test
    public void aGreetingIsSentThenAnotherThenAGift() throws Exception {
        Screens.hub(true);
        Screens.tapTile("MI0");
        JsonObject first = greet(0, "Happy Christmas!");
        assertEquals("card", first.get("Kind").getAsString());
        assertEquals("40", first.get("TemplateID").getAsString());
        assertEquals("Dear Amani,\nHappy Christmas!", first.get("Message").getAsString());
        assertEquals(1, Screens.activity().getSupportFragmentManager().getBackStackEntryCount());

        Screens.view(R.id.textWrite).performClick();
        JsonObject second = greet(2, "Merry Christmas!");
        assertEquals("42", second.get("TemplateID").getAsString());

        Screens.view(R.id.textGift).performClick();
        assertTrue(Host.waitFor(() -> Screens.showing(GiveGiftFragment.class)
                && ((GiveGiftFragment) Screens.content()).giftAdapter != null));
        GiveGiftFragment gift = (GiveGiftFragment) Screens.content();
        assertEquals("Christmas Appeal", gift.giftAdapter.getGiftTypes().get(gift.selectedFundIndex).getFundName());
    }
}
