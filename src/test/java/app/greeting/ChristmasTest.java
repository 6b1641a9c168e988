/*
 * Robolectric tests that drive the Christmas greeting through the app's own screens, against a
 * server started before each test and stopped after it. The helpers build on one another:
 * writeFirstDesign reaches the hub's Christmas tile and calls write, which picks a design and
 * opens the greeting page. greet goes on from there through the text, a photo, the PDF preview and
 * sending, and returns the entry the server last stored under sentLetters. The tests check sending
 * twice and then a gift, a rotation, a failed preview, the camera permission, photo results with
 * no usable file, and a hub reply that arrives after the activity is destroyed.
 */
package app.greeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bralemex.compassionuk.utils.SessionStore;
import com.compassionch.compassionapp.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.adapter.GiveGiftFragment;
import app.letter.Screens;
import backend.StubServer;
import testsupport.Host;

/** The Christmas greeting */
@RunWith(RobolectricTestRunner.class)
public class ChristmasTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets the server from Host; tearDown stops it through a static call, so no
        // server outlives its test.
        server = Host.server();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** On the Christmas page: a design chosen, Next: the greeting's page */
    private static void write(int design) throws Exception {
        // The page must show exactly three designs, so the design index passed in must be 0, 1 or
        // 2.
        assertTrue(Host.waitFor(() -> Screens.showing(ChristmasFragment.class)
                && ((RecyclerView) Screens.view(R.id.rvImage)).getAdapter().getItemCount() == 3));
        // Both children's names must be listed before a design is chosen.
        assertTrue(Screens.has(Screens.view(R.id.rvChild), "Amani", "Mateo"));
        RecyclerView designs = Screens.view(R.id.rvImage);
        // The row is scrolled into view and its view is awaited first, because tapRow needs a
        // laid-out row.
        designs.scrollToPosition(design);
        assertTrue(Host.waitFor(() -> designs.getLayoutManager().findViewByPosition(design) != null));
        Host.tapRow(designs, design);
        Screens.view(R.id.textNext).performClick();
        assertTrue(Host.waitFor(() -> Screens.showing(WriteGreetingFragment.class)));
    }

    /** The signed-in hub, its Christmas tile, the first design: the greeting's page */
    private static void writeFirstDesign() throws Exception {
        Screens.hub(true);
        Screens.tapTile("MI0");
        write(0);
    }

    /** On the Christmas page: a design, a greeting with a photo, previewed and sent */
    private JsonObject greet(int design, String words) throws Exception {
        write(design);
        EditText text = Screens.view(R.id.edtContent);
        // The text field starts with the salutation and a newline, so appended words go on the
        // next line: "Happy Christmas!" becomes "Dear Amani,\nHappy Christmas!", the Message
        // checked later.
        assertEquals("Dear Amani,\n", text.getText().toString());
        text.append(words);
        Screens.takePhoto(R.id.imgCamera, 30_000);
        assertTrue(Host.waitFor(() -> Screens.view(R.id.llImage).isShown()));
        Screens.view(R.id.textNext).performClick();
        // Only a rendered one-page PDF counts as a finished preview; the upload is read after
        // this.
        assertTrue(Host.waitFor(() -> Screens.showing(PreviewGreetingFragment.class)
                && ((PreviewGreetingFragment) Screens.content()).pdfView.getPageCount() == 1));
        // The multipart upload to api/pdf must carry the field's exact text and the photo as
        // temp.jpg.
        Map<String, String> upload = Screens.parts(server, "api/pdf");
        assertEquals(text.getText().toString(), upload.get("letter-copy"));
        assertEquals("temp.jpg", upload.get("file_upl;filename"));
        Screens.view(R.id.textNext).performClick();
        assertEquals("Test Mode: Your letter/card will not be processed", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.waitFor(() -> Screens.showing(ThankYouFragment.class)));
        // The last element is the greeting just sent, so a second call to greet returns the second
        // entry and not the first.
        JsonArray sent = server.data.getAsJsonArray("sentLetters");
        return sent.get(sent.size() - 1).getAsJsonObject();
    }

    @Test
    public void aGreetingIsSentThenAnotherThenAGift() throws Exception {
        Screens.hub(true);
        Screens.tapTile("MI0");
        JsonObject first = greet(0, "Happy Christmas!");
        assertEquals("card", first.get("Kind").getAsString());
        // Design 0 is sent as template 40; the second greeting's design 2 is sent as 42.
        assertEquals("40", first.get("TemplateID").getAsString());
        assertEquals("Dear Amani,\nHappy Christmas!", first.get("Message").getAsString());
        // After a send the back stack holds exactly one entry.
        assertEquals(1, Screens.activity().getSupportFragmentManager().getBackStackEntryCount());

        // The thank-you page's write button returns to the Christmas page, which write waits for.
        Screens.view(R.id.textWrite).performClick();
        JsonObject second = greet(2, "Merry Christmas!");
        assertEquals("42", second.get("TemplateID").getAsString());

        Screens.view(R.id.textGift).performClick();
        // giftAdapter is awaited as well, because selectedFundIndex is read through it on the next
        // lines.
        assertTrue(Host.waitFor(() -> Screens.showing(GiveGiftFragment.class)
                && ((GiveGiftFragment) Screens.content()).giftAdapter != null));
        GiveGiftFragment gift = (GiveGiftFragment) Screens.content();
        // The gift page opened from the greeting preselects the Christmas Appeal fund.
        assertEquals("Christmas Appeal", gift.giftAdapter.getGiftTypes().get(gift.selectedFundIndex).getFundName());
    }

    @Test
    public void theGreetingBeingWrittenComesBackAfterARotation() throws Exception {
        writeFirstDesign();
        ((EditText) Screens.view(R.id.edtContent)).append("Happy Christmas!");
        // recreate swaps in a new activity, so Host.current must point at it before Screens looks
        // anything up.
        Screens.controller.recreate();
        Host.current = Screens.controller.get();
        assertTrue(Host.waitFor(() -> Screens.showing(WriteGreetingFragment.class)));
        // The salutation and the appended words both survive the recreation.
        assertEquals("Dear Amani,\nHappy Christmas!", ((EditText) Screens.view(R.id.edtContent)).getText().toString());
        Screens.view(R.id.textNext).performClick();
        assertTrue(Host.waitFor(() -> Screens.showing(PreviewGreetingFragment.class)));
        Map<String, String> upload = Screens.parts(server, "api/pdf");
        // Design 0 sends letter id 40 with the child's id, as in the first greeting.
        assertEquals(List.of("KE0123456", "40"), List.of(upload.get("selected-child"), upload.get("selected-letter-id")));
    }

    @Test
    public void aPreviewTheServerCannotGiveShowsAnError() throws Exception {
        // Only the preview file call fails with a 500; every other call is answered normally.
        server.route("api/pdf/file", r -> StubServer.Reply.error(500, "preview unavailable"));
        writeFirstDesign();
        Screens.view(R.id.textNext).performClick();
        assertTrue(Host.waitFor(() -> Screens.showing(PreviewGreetingFragment.class)
                && "Error".equals(ShadowToast.getTextOfLatestToast())));
        // The loading dialog must be dismissed after the error toast.
        assertTrue(Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing())); // the loader is gone
    }

    @Test
    public void theCameraAllowedAloneOpensThePhotoPicker() throws Exception {
        writeFirstDesign();
        Screens.view(R.id.imgCamera).performClick();
        // Android 13 and later never grant the storage permissions; the user allows the camera
        ShadowActivity.PermissionsRequest asked = shadowOf(Screens.activity()).getLastRequestedPermission();
        // The answers grant only CAMERA and deny every other permission asked for, whatever the
        // order in the request.
        int[] answers = new int[asked.requestedPermissions.length];
        for (int i = 0; i < answers.length; i++) {
            answers[i] = Manifest.permission.CAMERA.equals(asked.requestedPermissions[i])
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // The app's permission state is set to match the answers, because the shadow only records
        // the request and the answers are handed to the activity by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screens.activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        // With only the camera allowed, the chooser dialog must still appear and offer "Take
        // Photo".
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Take Photo")));
    }

    @Test
    public void aCameraThatSavedNoPhotoLeavesTheGreetingWithoutOne() throws Exception {
        writeFirstDesign();
        Intent camera = Screens.pickPhoto(R.id.imgCamera, 0);
        // An OK result with no data and no file written must not add a photo.
        shadowOf(Screens.activity()).receiveResult(camera, Activity.RESULT_OK, null); // OK, but no temp.jpg written
        Host.runFor(300, () -> false);
        // The image row stays hidden and the camera button stays visible.
        assertFalse(Screens.view(R.id.llImage).isShown());
        assertTrue(Screens.view(R.id.imgCamera).isShown());
    }

    /** The photo picker's provider: a name and a size for each image, no file path (_data) */
    public static class PhotoPicker extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query returns one row whatever the uri or columns: a display name and a size, with
         * no _data column.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{"IMG_0001.jpg", 48_000});
            return cursor;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * The provider is read-only: inserts return null, and deletes and updates change 0 rows.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPickedImageWithoutAFilePathIsRefused() throws Exception {
        // The provider is registered under the authority of the uri passed back below, so
        // resolving that uri queries PhotoPicker.
        Robolectric.setupContentProvider(PhotoPicker.class, "com.android.providers.media.photopicker");
        writeFirstDesign();
        Intent gallery = Screens.pickPhoto(R.id.imgCamera, 1);
        shadowOf(Screens.activity()).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.media.photopicker/media/1")));
        Host.runFor(300, () -> false);
        // An image whose file path cannot be found is refused with this toast, and no image is
        // shown.
        assertEquals("This file is damaged or empty. Please choose another photo.", ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.view(R.id.llImage).isShown());
    }

    @Test
    public void theHubDataComingAfterTheAppWasClosedLeavesNoFailure() throws Exception {
        writeFirstDesign();
        Screens.view(R.id.textNext).performClick();
        assertTrue(Host.waitFor(() -> Screens.showing(PreviewGreetingFragment.class)
                && ((PreviewGreetingFragment) Screens.content()).pdfView.getPageCount() == 1));
        // the hub's data, asked for once the card is sent, comes only once the app is closed
        CountDownLatch closed = new CountDownLatch(1);
        // The cached feed is read before the route changes, so the delayed reply returns the same
        // feed.
        String home = new SessionStore(RuntimeEnvironment.getApplication()).getString(SessionStore.PrefKey.homedata.name());
        // The hub route blocks on the latch for up to ten seconds and answers null if the latch is
        // never released.
        server.route("api/hub/1001", r -> closed.await(10, TimeUnit.SECONDS) ? JsonParser.parseString(home) : null);
        Screens.view(R.id.textNext).performClick();
        // The test waits until sendcard was received and a later hub request followed it, so the
        // hub call is known to be in flight.
        assertTrue(Host.waitFor(() -> paths().contains("api/sendcard")
                && paths().lastIndexOf("api/hub/1001") > paths().indexOf("api/sendcard")));
        // The activity is destroyed before the latch is released, so the hub reply lands with no
        // window.
        Screens.controller.pause().stop().destroy(); // the user leaves the app; its window is closed
        closed.countDown();
        // The logged 200 shows the late reply was handled.
        assertTrue(Host.waitFor(() -> ShadowLog.getLogsForTag(PreviewGreetingFragment.TAG).stream()
                .anyMatch(l -> l.msg.startsWith("HomeMainApi: [200]"))));
        // The extra 300 ms give any failure after the reply time to be logged.
        Host.runFor(300, () -> false);
        // No log entry under the fragment's tag may carry a throwable; each message is joined with
        // its throwable so a failure shows what was thrown.
        assertEquals(List.of(), ShadowLog.getLogsForTag(PreviewGreetingFragment.TAG).stream().filter(l -> l.throwable != null)
                .map(l -> l.msg + " " + l.throwable).collect(Collectors.toList()));
    }

    /**
     * Paths come in the order the server received them, which the indexOf comparisons above rely
     * on.
     */
    private List<String> paths() {
        return server.received.stream().map(r -> r.path).collect(Collectors.toList());
    }
}
