/*
 * Each animation frame computes a margin with AnimationMath.lerp from startMargin, the animator's
 * fraction and 0. The sheet's edge delegate applies that margin to the layout params, and a layout
 * request makes the change take effect.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;


public final class SideSheetMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SideSheetBehavior behavior;
    public final ViewGroup.MarginLayoutParams layoutParams;
    public final int startMargin;
    public final View view;

    public SideSheetMarginUpdateListener(SideSheetBehavior sideSheetBehavior, ViewGroup.MarginLayoutParams marginLayoutParams, int startMargin, View view) {
        this.behavior = sideSheetBehavior;
        this.layoutParams = marginLayoutParams;
        this.startMargin = startMargin;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Read from the behavior on every frame rather than cached, so the delegate current at
        // each frame is used.
        SheetEdgeDelegate delegate = this.behavior.sheetDelegate;
        float animatedFraction = valueAnimator.getAnimatedFraction();
        int margin = AnimationMath.lerp(this.startMargin, animatedFraction, 0);
        delegate.applyMargin(this.layoutParams, margin);
        // Changing the params alone does not re-lay out the view, and this request makes the new
        // margin show.
        this.view.requestLayout();
    }
}
