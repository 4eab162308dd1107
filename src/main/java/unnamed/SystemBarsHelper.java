/*
 * Sets or clears the light status-bar and light navigation-bar appearance flags (8 and 16) on a
 * WindowInsetsController, and sets the system bars behavior to 2. Setting passes the flag as both
 * value and mask; clearing passes 0 with the flag as mask, so other appearance bits stay as they
 * were.
 */
package unnamed;

import android.view.WindowInsetsController;

public abstract class SystemBarsHelper {

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(8, 8);
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(16, 16);
    }

    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 8);
    }

    public static void clearLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 16);
    }

    public static void setTransientBarsBySwipe(WindowInsetsController windowInsetsController) {
        // Behavior 2 is the platform's show-transient-bars-by-swipe value.
        windowInsetsController.setSystemBarsBehavior(2);
    }
}
