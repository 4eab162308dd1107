/*
 * Gathers the context, its ActivityManager, a DisplayDimensions built with 15 and the display
 * metrics, and a memory factor: 4 below API 26, 1 from API 26, and 0 on low-RAM devices from API
 * 26.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public final class MemoryConfig {

    public static final int defaultSizeFactor = Build.VERSION.SDK_INT < 26 ? 4 : 1;

    public final Context context;
    public final ActivityManager activityManager;
    public float memoryFactor;
    public final DisplayDimensions memoryCache;

    public MemoryConfig(Context context) {
        this.memoryFactor = defaultSizeFactor;
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService("activity");
        this.memoryCache = new DisplayDimensions(15, context.getResources().getDisplayMetrics());
        if (Build.VERSION.SDK_INT >= 26 && this.activityManager.isLowRamDevice()) {
            this.memoryFactor = 0.0f;
        }
    }
}
