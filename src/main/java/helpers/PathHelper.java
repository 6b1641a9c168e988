/*
 * Turns a Uri into a file path. A file: Uri gives its path directly. Any other Uri is queried
 * through the ContentResolver for the MediaStore DATA column. A null Uri, a null cursor, no row,
 * an absent column or an exception during the query all give null, and an exception is also
 * logged.
 */
package helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

/**
 * The file path of a picked gallery image, or null when the provider does not give one
 */
public class PathHelper {
    private static final String TAG = PathHelper.class.getSimpleName();

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor on every path and skips the close when query
        // returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(projection[0]);
                // getColumnIndex returns -1 when the provider does not offer the column, and that
                // case also gives null.
                return column < 0 ? null : cursor.getString(column);
            }
        } catch (Exception e) {
            Log.e(TAG, "getPath: " + uri, e);
        }
        return null;
    }
}
