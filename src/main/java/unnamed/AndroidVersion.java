package unnamed;

import android.os.Build;

/** The Android API level the app runs on, as Kotlin's platform probe reports it. */
public final class AndroidVersion {

    /**
     * Read once, when the class loads.
     */
    public static final Integer sdkInt = Build.VERSION.SDK_INT;

    private AndroidVersion() {
    }
}
