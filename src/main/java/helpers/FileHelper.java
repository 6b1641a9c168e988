package helpers;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

/**
 * The camera's photo file: the same file the camera intent gets as EXTRA_OUTPUT
 */
public class FileHelper {
    public static final String CAMERA_FILE = "temp.jpg";

    /**
     * Every call gives the same file, so each new photo replaces the previous one.
     */
    public static File createImageFile(Activity activity) {
        return new File(Environment.getExternalStorageDirectory(), CAMERA_FILE);
    }
}
