package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.StubServer;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;

/**
 * What Android gives the app and Robolectric does not: Retrofit's callbacks on the main thread,
 * and a main looper that runs while a test waits. Also starts the stub server.
 */
public final class Host {
    static {
        // Retrofit posts its callbacks to the main looper only on Dalvik
        System.setProperty("java.vm.name", "Dalvik");
    }

    private Host() {
    }

    /** Starts the stub server; the app's ApiClient is made anew for this test's Application */
    public static StubServer server() throws Exception {
        ApiClient.instance = null;
        return StubServer.start();
    }

    /** Runs the main looper until the condition holds (10 s at most) */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(10);
        }
    }
}
