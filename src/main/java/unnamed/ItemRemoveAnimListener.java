/*
 * Animator listener that tidies up after one ListItemAnimator view animation. When the animation
 * ends it detaches itself, restores the view's alpha and translation, and tells the animator that
 * the holder has finished. It removes that holder from runningAnimations before dispatchIfDone
 * checks whether all animations are over. Mode 0 reports holder.first; any other mode reports
 * holder.second.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ItemRemoveAnimListener extends AnimatorListenerAdapter {
    public final int mode;
    public final ListItemAnimator dispatcher;
    public final HolderPair holder;
    public final ViewPropertyAnimator animator;
    public final View view;

    public ItemRemoveAnimListener(ListItemAnimator itemAnimator, HolderPair holders, ViewPropertyAnimator viewPropertyAnimator, View view, int mode) {
        this.mode = mode;
        this.dispatcher = itemAnimator;
        this.holder = holders;
        this.animator = viewPropertyAnimator;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            default: {
                ViewPropertyAnimator viewAnimator = this.animator;
                View animatedView = this.view;
                // Detaching first stops a reused ViewPropertyAnimator from calling this listener
                // again, and the reset leaves the view at rest for reuse.
                viewAnimator.setListener(null);
                animatedView.setAlpha(1.0f);
                animatedView.setTranslationX(0.0f);
                animatedView.setTranslationY(0.0f);
                ListItemAnimator itemAnimator = this.dispatcher;
                itemAnimator.dispatchFinished(this.holder.second);
                itemAnimator.runningAnimations.remove(this.holder.second);
                // Runs after the removal, so the finished holder no longer counts as running.
                itemAnimator.dispatchIfDone();
                return;
            }
            case 0: 
        }
        ViewPropertyAnimator viewAnimator = this.animator;
        View animatedView = this.view;
        viewAnimator.setListener(null);
        animatedView.setAlpha(1.0f);
        animatedView.setTranslationX(0.0f);
        animatedView.setTranslationY(0.0f);
        ListItemAnimator itemAnimator = this.dispatcher;
        itemAnimator.dispatchFinished(this.holder.first);
        itemAnimator.runningAnimations.remove(this.holder.first);
        itemAnimator.dispatchIfDone();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // In either mode this only reads the dispatcher's class, which throws NullPointerException
        // if it is null.
        switch (this.mode) {
            default: {
                this.dispatcher.getClass();
                break;
            }
            case 0: {
                this.dispatcher.getClass();
                break;
            }
        }
    }
}
