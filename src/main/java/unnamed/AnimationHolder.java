package unnamed;

import android.animation.ValueAnimator;

/** The placeholder animation of one thumbnail while its image loads. */
public final class AnimationHolder {
    /**
     * Null until an animation is set.
     */
    public ValueAnimator animator;
}
