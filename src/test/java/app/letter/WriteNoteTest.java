/*
 * Robolectric tests of the note screen: the filled-in greeting, adding a photo from the camera or
 * gallery, removing it, refusing photos that are too large, empty or unreadable, the permission
 * request behind the photo button, and the api/pdf upload that leads to the preview. setUp starts
 * the stub server and opens the note screen before every test, and tearDown stops the server.
 * photoShown and uploads read the screen and the server's recorded requests for the assertions.
 */
package app.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.EditText;

import com.bralemex.compassionuk.letter.WriteNoteFragment;
import com.compassionch.compassionapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import backend.StubServer;
import testsupport.Host;

import static org.robolectric.Shadows.shadowOf;

/** Writing a note, its photo, and the upload to the preview */
@RunWith(RobolectricTestRunner.class)
public class WriteNoteTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Screens.compose(R.id.rlNote);
        // The wait's result is not asserted here; a test that needs the note screen fails later on
        // its own lookups.
        Host.waitFor(() -> Screens.showing(WriteNoteFragment.class));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private boolean photoShown() {
        // A photo counts as shown when the image area is visible and the camera button hidden,
        // since the two swap when a photo is added or removed.
        return Screens.view(R.id.llImage).isShown() && !Screens.view(R.id.imgCamera).isShown();
    }

    private long uploads() {
        // Counts every recorded api/pdf request, failed ones included.
        return server.received.stream().filter(r -> r.path.equals("api/pdf")).count();
    }

    @Test
    public void aCameraPhotoAndTheTextGoToThePreview() throws Exception {
        EditText text = Screens.view(R.id.edtContent);
        // The note starts with the greeting, and appended text follows it.
        assertEquals("Dear Amani,\n", text.getText().toString());
        text.append("We planted beans in the garden.");
        // 40,000 bytes, well inside the 5 MB limit.
        File photo = Screens.takePhoto(R.id.imgCamera, 40_000);
        assertTrue(Host.waitFor(this::photoShown));

        Screens.view(R.id.textNext).performClick();
        assertTrue(Host.waitFor(() -> Screens.showing(PreviewFragment.class)
                && ((PreviewFragment) Screens.content()).pdfView.getPageCount() == 1));
        // The multipart fields of the api/pdf request; the photo is matched by the file name
        // recorded under file_upl;filename.
        Map<String, String> sent = Screens.parts(server, "api/pdf");
        assertEquals("Dear Amani,\nWe planted beans in the garden.", sent.get("letter-copy"));
        assertEquals("KE0123456", sent.get("selected-child"));
        assertEquals("0", sent.get("selected-letter-id"));
        assertEquals(photo.getName(), sent.get("file_upl;filename"));
        assertEquals(".jpg", sent.get("path_info_extension"));
    }

    @Test
    public void aGalleryPhotoCanBeDeleted() throws Exception {
        // The gallery picture lives in the app's cache directory and reaches the screen as a file
        // URI in the result intent.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        Screens.writeJpeg(picked, 20_000);
        Intent gallery = Screens.pickPhoto(R.id.imgCamera, 1);
        // The returned intent must be a pick action; it is then answered with RESULT_OK and the
        // picture's URI, as a gallery would.
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(Screens.activity()).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(Host.waitFor(this::photoShown));
        WriteNoteFragment note = (WriteNoteFragment) Screens.content();
        // imageFile is the screen's file for the chosen photo and must exist.
        assertTrue(note.imageFile.exists());

        // Option 2 on the photo removes it: imageFile becomes null and the camera button returns,
        // while the gallery's own file stays.
        Screens.pickPhoto(R.id.imgPic, 2);
        assertTrue(Host.waitFor(() -> !photoShown()));
        assertEquals(null, note.imageFile);
        assertTrue(picked.exists());
    }

    @Test
    public void aPhotoOverFiveMegabytesIsRefused() throws Exception {
        // 5 × 1024 × 1024 + 1 = 5,242,881 bytes, the smallest size that must be refused.
        Screens.takePhoto(R.id.imgCamera, 5 * 1024 * 1024 + 1);
        assertTrue(Host.waitFor(this::photoShown));
        // The photo is shown when added; the size is refused only on Next, and no upload is made.
        Screens.view(R.id.textNext).performClick();
        Host.runFor(500, () -> false);
        assertEquals("The photo is too large: it must be 5 MB or less.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, uploads());
    }

    @Test
    public void anEmptyFileIsRefused() throws Exception {
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.jpg");
        // A zero-byte file is refused as soon as it is picked, and no photo is kept.
        empty.createNewFile();
        Intent gallery = Screens.pickPhoto(R.id.imgCamera, 1);
        shadowOf(Screens.activity()).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
        assertTrue(Host.waitFor(() -> "This file is damaged or empty. Please choose another photo.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(photoShown());
        assertEquals(null, ((WriteNoteFragment) Screens.content()).imageFile);
    }

    @Test
    public void aFailedUploadStaysOnTheNote() throws Exception {
        ((EditText) Screens.view(R.id.edtContent)).setText("");
        // An empty note is still uploaded once; the error toast is expected and no move to the
        // preview.
        Screens.view(R.id.textNext).performClick();
        assertTrue(Host.waitFor(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, uploads());
        assertTrue(Screens.showing(WriteNoteFragment.class));
    }

    @Test
    public void aChangeOfMindInTheGalleryKeepsThePhoto() throws Exception {
        Screens.takePhoto(R.id.imgCamera, 30_000);
        assertTrue(Host.waitFor(this::photoShown));
        Intent gallery = Screens.pickPhoto(R.id.imgPic, 1);
        // A cancelled pick has no data intent; the camera photo and its file must survive it.
        shadowOf(Screens.activity()).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        Host.runFor(300, () -> false);
        assertTrue(photoShown());
        assertTrue(((WriteNoteFragment) Screens.content()).imageFile.exists());
    }

    @Test
    public void thePhotoChoiceOpensWithTheCameraAllowedAndNoStorage() throws Exception {
        ShadowDialog.reset();
        // Tapping the camera button requests permissions before any choice appears.
        Screens.view(R.id.imgCamera).performClick();
        // Android 13 and later deny the old storage permissions without asking; the user allows the camera
        ShadowActivity.PermissionsRequest asked = shadowOf(Screens.activity()).getLastRequestedPermission();
        // The first two requested permissions are denied and the third granted; the assertion
        // below ties the third to the camera.
        Screens.activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[2]);
        // With the camera allowed, the photo choice dialog opens even though storage was denied.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void aDamagedGalleryPhotoIsRefused() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device's decoder: no bitmap from a file that is no picture
        File damaged = new File(RuntimeEnvironment.getApplication().getCacheDir(), "damaged.jpg");
        // The file has bytes, so it is not empty, but cannot be decoded; it gets the same message
        // as an empty file.
        java.nio.file.Files.write(damaged.toPath(), "not a picture".getBytes());
        Intent gallery = Screens.pickPhoto(R.id.imgCamera, 1);
        shadowOf(Screens.activity()).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(damaged)));
        assertTrue(Host.waitFor(() -> "This file is damaged or empty. Please choose another photo.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(photoShown());
    }
}
