package unnamed;

import android.view.Window;

import androidx.core.view.WindowCompat;

public final class WindowHelper {

    private WindowHelper() {
    }

    /** With false the content is laid out behind the system bars. */
    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
    }
}
