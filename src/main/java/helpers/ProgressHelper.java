/*
 * Wraps at most one Dialog holding a spinning ProgressBar on a transparent background. show builds
 * a fresh dialog that the user cannot cancel. hide dismisses it and drops the reference, so the
 * next show builds a new one.
 */
package helpers;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A modal loading indicator; a second show() while it is up does nothing
 */
public class ProgressHelper {
    private final Activity activity;
    private Dialog dialog;

    public ProgressHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // A null or finishing activity cannot host a dialog. A second show while one is up keeps a
        // single dialog, so a single hide closes it for both callers.
        if (activity == null || activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing.
        dialog = null;
    }
}
