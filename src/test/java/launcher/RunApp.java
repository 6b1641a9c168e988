package launcher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.StubServer;
import testsupport.Host;

/**
 * The app's start (`mvn -Prun`): the host's part only. Starts the stub server, launches the
 * manifest's launcher activity under Robolectric, follows the activities the app starts, lets it run
 * for -Drun.seconds (default 5), prints the visible text and writes target/run/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    /**
     * Stops the stub server that run() starts, even when the run fails.
     */
    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void run() throws Exception {
        Host.server();
        Activity first = Host.launch();
        System.out.println("[run] launched " + first.getClass().getName());
        // run.seconds is in seconds, e.g. -Drun.seconds=8 runs the looper for 8000 ms; the
        // condition never holds, so it always runs the full time.
        Host.runFor(1000L * Long.getLong("run.seconds", 5L), () -> false);
        // Host.current, not first: the app may have moved on to an activity it started.
        Activity activity = Host.current;
        System.out.println("[run] showing " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        for (String text : Host.texts(root)) {
            System.out.println("[run]   " + text);
        }
        // The screenshot has the decor view's laid-out size; createBitmap throws on a zero width
        // or height.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // run.dir overrides the output folder, which is made when missing.
        File out = new File(System.getProperty("run.dir", "target/run"), "screen.png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[run] screenshot " + bmp.getWidth() + "x" + bmp.getHeight() + ": " + out.getAbsolutePath());
    }
}
