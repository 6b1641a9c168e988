package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.SessionStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StubServer;

/**
 * The host's part, what Android gives the app and Robolectric does not: Retrofit's callbacks on the
 * main thread, a main looper (and clock) that runs while a test waits, the launcher's intent, and the
 * activities the app starts. Also starts the stub server.
 */
public final class Host {
    static {
        // Retrofit posts its callbacks to the main looper only on Dalvik
        System.setProperty("java.vm.name", "Dalvik");
    }

    /**
     * The activity on screen, set by start, recreate and each followed activity; tests read their
     * views from it.
     */
    public static Activity current;
    /**
     * Controller of the last started activity; recreate works on it.
     */
    private static ActivityController<? extends Activity> controller;

    private Host() {
    }

    /** Starts the stub server; the app's ApiClient is made anew for this test's Application */
    public static StubServer server() throws Exception {
        // The client is held statically across tests, while Robolectric gives each test a new
        // Application.
        ApiClient.instance = null;
        return StubServer.start();
    }

    /** Runs the main looper, following the activities the app starts, until the condition holds (10 s at most) */
    public static boolean waitFor(BooleanSupplier condition) throws Exception {
        return runFor(10_000, condition);
    }

    public static boolean runFor(long millis, BooleanSupplier condition) throws Exception {
        // The deadline is on wall time; each round moves the main looper's clock by 10 ms and
        // sleeps at least 10 ms, so the app's clock never runs ahead of real time.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            drawFrame();
            followStartedActivity();
            // Checked after each round, so even a zero wait runs one round, and a condition that
            // turns true in the last round still counts.
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Gives the server and the network threads real time to answer between rounds.
            Thread.sleep(10);
        }
    }

    /** Draws the screen as a display does each frame, which moves scrollers and drawers along */
    private static void drawFrame() {
        if (current != null && current.getWindow() != null) {
            // Only the drawing pass matters, not its pixels, so a 1x1 bitmap serves every frame.
            current.getWindow().getDecorView().draw(new Canvas(FRAME));
        }
    }

    private static final Bitmap FRAME = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    /** Launches the app as the launcher does: the manifest's MAIN/LAUNCHER activity */
    public static Activity launch() throws Exception {
        // Null when the manifest has no launcher activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launch);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The class is loaded by the intent's component name, so the intent must name an explicit
        // component.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(cls, intent).setup();
        current = controller.get();
        return current;
    }

    /** Recreates the current activity as a rotation does: its state saved, its fragments made anew from it */
    public static Activity recreate() {
        controller.recreate();
        current = controller.get();
        return current;
    }

    /** Starts the app's own activity that the app asked for; other intents (browser, store) stay for the test */
    private static void followStartedActivity() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Intents without a component or for another package stay queued for the test to read.
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            // Taken off the queue before starting, so the same intent is never followed twice.
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            start(next);
        }
    }

    /** Signs in as the seed sponsor: the session keys the login page stores */
    public static void signIn() {
        SessionStore session = new SessionStore(RuntimeEnvironment.getApplication());
        // The same keys and values LoginTest checks after a real login, plus town.
        String[][] keys = {{"userid", "501"}, {"titleid", "1"}, {"firstname", "Sam"}, {"lastname", "Sponsor"},
                {"yearofbirth", "1980"}, {"email", "sam.sponsor@example.org"}, {"status", "Active"},
                {"contactid", "1001"}, {"activation", "1"}, {"mobilephone", "07700900000"}, {"town", "Bristol"},
                {"isLoggedIn", "true"}};
        for (String[] key : keys) {
            session.putString(key[0], key[1]);
        }
    }

    /** A tap on a RecyclerView row, as a finger gives it, once the list has settled (pages, images) */
    public static void tapRow(RecyclerView list, int position) throws Exception {
        // A short run first lets pending layout and image loads settle before the row is measured.
        runFor(300, () -> false);
        list.getLayoutManager().scrollToPosition(position);
        // Up to a second for the row to be laid out; the position must exist in the adapter, or
        // row is null below.
        runFor(1000, () -> list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's centre in the list's coordinates, e.g. a row at top 200 with height 100 is hit
        // at y 250.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point read as a tap, not a drag or a long
        // press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The texts on the screen, in order */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        // A hidden view is skipped with all its children, INVISIBLE and GONE alike.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
