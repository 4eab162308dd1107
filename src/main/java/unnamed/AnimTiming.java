/*
 * Holds an animation's delay, duration, interpolator and repeat settings, and copies them onto an
 * Animator in one call.
 */
package unnamed;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Stand-in for material's MotionTiming (its fields are private).
 */
public final class AnimTiming {
    public long delay;
    public long duration;
    public TimeInterpolator interpolator;
    public int repeatCount;
    public int repeatMode;

    public void apply(Animator animator) {
        animator.setStartDelay(this.delay);
        animator.setDuration(this.duration);
        // A null interpolator becomes linear rather than keeping the Animator's default.
        animator.setInterpolator(this.interpolator != null ? this.interpolator : new LinearInterpolator());
        // Repeat count and mode exist only on ValueAnimator; other Animators get just the first
        // three settings.
        if (animator instanceof ValueAnimator) {
            ((ValueAnimator) animator).setRepeatCount(this.repeatCount);
            ((ValueAnimator) animator).setRepeatMode(this.repeatMode);
        }
    }
}
