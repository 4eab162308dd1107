/*
 * Drives an icon view from a float ValueAnimator, changing it on every animation frame. One
 * listener class serves two effects, chosen by the kind given at construction: it either fades the
 * icon or scales it evenly on both axes.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * 0 selects alpha; any other value selects uniform scale on X and Y.
     */
    public final int kind;
    public final ClearIconDelegate target;

    public AnimationUpdateListener(ClearIconDelegate delegate, int kind) {
        this.kind = kind;
        this.target = delegate;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0: {
                // The target must be an IconDelegate at run time or the cast throws, and the
                // animator must produce Float values.
                IconDelegate delegate = (IconDelegate) this.target;
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                delegate.iconView.setAlpha(floatValue);
                return;
            }
            default: {
                IconDelegate delegate = (IconDelegate) this.target;
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                View view = delegate.iconView;
                view.setScaleX(floatValue);
                view.setScaleY(floatValue);
                return;
            }
        }
    }
}
