/*
 * Animator listener holding a ViewOffsetHelper; it overrides no callback, so every event uses
 * AnimatorListenerAdapter's empty default.
 */
package unnamed;

import android.animation.AnimatorListenerAdapter;

public final class ViewBoundsAnimatorListener extends AnimatorListenerAdapter {
    private final ViewOffsetHelper mViewBounds;

    public ViewBoundsAnimatorListener(ViewOffsetHelper viewBounds) {
        this.mViewBounds = viewBounds;
    }
}
