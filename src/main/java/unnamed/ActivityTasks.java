package unnamed;

import android.app.Activity;

/** Runs a screen action on the UI thread unless the screen is already closing. */
public final class ActivityTasks {
    private ActivityTasks() {
    }

    public static void run(Activity activity, Runnable action) {
        if (!activity.isFinishing()) {
            // isFinishing is checked only at call time. runOnUiThread runs at once when already on
            // the UI thread and posts otherwise.
            activity.runOnUiThread(action);
        }
    }
}
