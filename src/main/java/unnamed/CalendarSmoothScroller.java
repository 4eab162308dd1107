/*
 * Smooth scroller whose speed scales with screen density, so an inch of scroll takes the same time
 * on any screen.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * The smooth scroller of material's MaterialCalendar: 100 ms per inch.
 */
public final class CalendarSmoothScroller extends LinearSmoothScroller {
    public CalendarSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // At 400 dpi this is 100 / 400 = 0.25 ms per pixel.
        return 100.0f / displayMetrics.densityDpi;
    }
}
