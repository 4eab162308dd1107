/*
 * Ends any animator as soon as it is cancelled, so a cancel is followed by an end call.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndOnCancelListener extends AnimatorListenerAdapter {
   @Override
   public final void onAnimationCancel(Animator animation) {
      animation.end();
   }
}
