package unnamed;

import android.util.Log;

/**
 * Process-wide handler installed by MainActivity: logs the uncaught exception and then hands it
 * on to the handler that was the default before, so the platform still ends the process.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second MainActivity must not chain the handler to itself.
        this.previous = current instanceof CrashHandler ? ((CrashHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        // Logged first, so the trace is kept even if the previous handler ends the process.
        Log.e("ModApp", "Uncaught exception in thread " + thread.getName(), error);
        // A null previous means no default existed; the exception is then only logged.
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
