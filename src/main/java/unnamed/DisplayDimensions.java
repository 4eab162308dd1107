package unnamed;

import android.util.DisplayMetrics;

/**
 * Stand-in for Glide's MemorySizeCalculator.DisplayMetricsScreenDimensions.
 */
public final class DisplayDimensions {
    public final int kind;
    public final DisplayMetrics displayMetrics;

    public DisplayDimensions(int kind, DisplayMetrics displayMetrics) {
        this.kind = kind;
        this.displayMetrics = displayMetrics;
    }

    public int getWidthPixels() {
        return this.displayMetrics.widthPixels;
    }

    public int getHeightPixels() {
        return this.displayMetrics.heightPixels;
    }
}
