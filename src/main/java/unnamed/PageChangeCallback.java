package unnamed;

import androidx.viewpager2.widget.ViewPager2;

/**
 * viewpager2's OnPageChangeCallback.
 */
public abstract class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
}
