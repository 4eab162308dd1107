/*
 * Sends error messages to logcat under one fixed tag; error and logError behave identically.
 */
package unnamed;

import android.util.Log;

/** Error logging to logcat. */
public final class Logger {

    private static final String TAG = "galvavel";

    private Logger() {
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
