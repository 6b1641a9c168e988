package reporting;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The app's error reporter over Crashlytics: a log line, or an exception
 */
public class ErrorReporter {
    /**
     * One shared instance that holds no state; every call goes straight to the Crashlytics
     * singleton.
     */
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void log(String line) {
        FirebaseCrashlytics.getInstance().log(line);
    }

    public void report(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
