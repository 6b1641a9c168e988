package drawer;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.compassionch.compassionapp.R;

/**
 * What every page opened from the drawer sets up: the status bar, the activity's toolbar hidden, the
 * drawer free to open, and the page's own header (title, menu button)
 */
public final class DrawerPage {
    private DrawerPage() {
    }

    /**
     * Returns the activity's drawer so the page can open it. The listener receives taps on the
     * header's imgBack.
     */
    public static DrawerLayout setUp(Fragment page, View view, int title, View.OnClickListener listener) {
        // The status bar flag and colour exist only from API 21; older devices keep their own
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = page.getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(page.getResources().getColor(R.color.colorPrimary));
        }
        // The page draws its own header instead of the activity's toolbar.
        page.getActivity().findViewById(R.id.toolbar).setVisibility(View.GONE);
        DrawerLayout drawerLayout = page.getActivity().findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        ((TextView) view.findViewById(R.id.textTitle)).setText(title);
        view.findViewById(R.id.imgBack).setOnClickListener(listener);
        return drawerLayout;
    }
}
