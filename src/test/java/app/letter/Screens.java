package app.letter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralemex.compassionuk.activity.MainActivity;
import com.bralemex.compassionuk.home.model.hometilemodel.Message;
import com.compassionch.compassionapp.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import app.home.HomeAdapter;
import app.home.HomeFragment;
import backend.LettersEndpoints;
import backend.StubServer;
import testsupport.Host;

/** The user's ways through the letter screens: the signed-in hub, its plus menu and tiles, the photo picker */
public final class Screens {
    /**
     * Kept after hub() so a test can recreate the activity through the same controller, as a
     * rotation does.
     */
    public static ActivityController<MainActivity> controller;

    private Screens() {
    }

    /**
     * Throws ClassCastException if Host.current holds another activity.
     */
    public static MainActivity activity() {
        return (MainActivity) Host.current;
    }

    /** The page on top of the content frame */
    public static Fragment content() {
        return activity().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V view(int id) {
        // Throws NullPointerException if the page has no view yet. The unchecked cast fails only
        // where the result is assigned to a wrong view type.
        return (V) content().getView().findViewById(id);
    }

    /**
     * Needs the view as well as the instance, because a page that is added but not yet created has
     * no views for view() to find.
     */
    public static boolean showing(Class<?> page) {
        return page.isInstance(content()) && content().getView() != null;
    }

    /**
     * Every text must appear somewhere under root, in any order. A text listed twice only needs to
     * appear once.
     */
    public static boolean has(View root, String... texts) {
        return Host.texts(root).containsAll(Arrays.asList(texts));
    }

    /** Starts the main window as Host.start does, keeping its controller, and waits for the hub */
    public static void hub(boolean signedIn) throws Exception {
        // The sign-in must come before the activity is built, so the hub starts in its signed-in
        // state.
        if (signedIn) {
            Host.signIn();
        }
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // Set before waiting, because activity(), content() and view() all read Host.current.
        Host.current = controller.get();
        // An adapter on the list means the hub has its first page. A signed-in hub also waits for
        // the plus icon before plusMenu can tap it.
        Host.waitFor(() -> showing(HomeFragment.class) && ((RecyclerView) view(R.id.rvMain)).getAdapter() != null
                && (!signedIn || view(R.id.imgPlus).getVisibility() == View.VISIBLE));
    }

    /** The plus menu's entry (R.id.llLetter, llPray, llGift) */
    public static void plusMenu(int entry) throws Exception {
        view(R.id.imgPlus).performClick();
        // The latest popup is the one the click above just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        // Waiting for the dismissal keeps the next step off the half-closed menu.
        Host.waitFor(() -> !popup.isShowing());
    }

    /** My letters from the plus menu, then note or card (R.id.rlNote, rlCard) and Compose */
    public static void compose(int kind) throws Exception {
        // Always starts from a new signed-in hub, so every compose test begins the same way.
        hub(true);
        plusMenu(R.id.llLetter);
        Host.waitFor(() -> showing(MyLetterFragment.class));
        view(kind).performClick();
        view(R.id.textCompose).performClick();
    }

    /** Taps the hub tile of this subtype, scrolling down (the hub loads more pages) until it comes */
    public static void tapTile(String subType) throws Exception {
        RecyclerView list = view(R.id.rvMain);
        // An array so the lambda can write to it. A value of -1 means the tile has not been found
        // yet.
        int[] at = {-1};
        Host.waitFor(() -> {
            List<Message> tiles = ((HomeAdapter) list.getAdapter()).messages;
            // The loop stops at the first match, so the earliest tile of this subtype is the one
            // tapped.
            for (int i = 0; i < tiles.size() && at[0] < 0; i++) {
                at[0] = subType.equals(tiles.get(i).getSubType()) ? i : -1;
            }
            if (at[0] < 0) {
                // Scrolling far down makes the hub load its next page. Returning false makes
                // waitFor look again.
                list.scrollBy(0, 5000);
                return false;
            }
            list.scrollToPosition(at[0]);
            // tapRow needs the row laid out, not only its position known.
            return list.getLayoutManager().findViewByPosition(at[0]) != null;
        });
        Host.tapRow(list, at[0]);
    }

    /** Taps the photo icon (permissions granted), picks the option, answers the intent started */
    public static Intent pickPhoto(int icon, int option) throws Exception {
        // FileProvider keeps the first test's storage folder (a device's process is new)
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it outlives a single test unless it is emptied here.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // With the permissions already granted, the click opens the choice dialog rather than a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Resetting first means getLatestDialog stays null until this click's dialog appears.
        ShadowDialog.reset();
        view(icon).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
        // Takes the intent off the queue. Returns null if the chosen option started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The camera app's part: it writes the photo where it was told, then answers */
    public static File takePhoto(int icon, int bytes) throws Exception {
        // Option 0 is the one that starts the camera.
        Intent camera = pickPhoto(icon, 0);
        // Must be the same path the app gave the camera, or the app finds no photo.
        File photo = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        writeJpeg(photo, bytes);
        // The result carries no data, as from a camera that was told where to write; the app reads
        // the file itself.
        shadowOf(activity()).receiveResult(camera, Activity.RESULT_OK, null);
        return photo;
    }

    /** A JPEG file of about this size (a real image, padded) */
    public static void writeJpeg(File file, int bytes) throws Exception {
        // A real 8×8 image, so decoding succeeds whatever the padding.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            // Pads with zero bytes up to the size asked. For example, a 700-byte image and 30_000
            // asked gives 29_300 bytes of padding. Nothing is added if the image is already
            // larger.
            out.write(new byte[Math.max(0, bytes - (int) file.length())]);
        }
    }

    /** The fields of the last multipart request to this path */
    public static Map<String, String> parts(StubServer server, String path) {
        // reduce keeps the last matching request. get() throws NoSuchElementException if this path
        // was never called.
        return LettersEndpoints.multipart(server.received.stream().filter(r -> r.path.equals(path))
                .reduce((a, b) -> b).get().body);
    }
}
