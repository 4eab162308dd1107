/*
 * Animator listener that toggles the animating state of host.target: mode 0 sets it to true when
 * an animation starts, and mode 1 sets it to false when one ends. Every other event, in every
 * mode, goes to the adapter's empty default handlers, so a separate instance is needed for each of
 * the two transitions.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorStateListener extends AnimatorListenerAdapter {
    public final AnimationHost host;
    public final int mode;

    public AnimatorStateListener(AnimationHost animationHost, int i) {
        this.mode = i;
        this.host = animationHost;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 1:
                this.host.target.setAnimating(false);
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                this.host.target.setAnimating(true);
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
