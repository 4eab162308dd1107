package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Stand-in for recyclerview's FastScroller (its state is package-private): the fade animator,
 * the animation state, the scroller state and the list it draws over.
 */
public final class MotionState {
    public final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    public final View targetView;
    public int animationState;
    public int state;

    public MotionState(View targetView) {
        this.targetView = targetView;
    }

    /**
     * Every state change redraws the list, so the new state shows on the next frame.
     */
    public void setState(int state) {
        this.state = state;
        this.targetView.invalidate();
    }
}
