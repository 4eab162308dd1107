/*
 * Holds four animation behaviours in one listener, chosen by type. Type 0 shows or hides a View,
 * type 1 finishes a MotionState fade, type 2 reveals a tab container, and any other type finishes
 * a search expansion. The flag field means something different per type: the wanted visibility for
 * 0, a cancel marker for 1 and 2, and the expanding direction for 3. The (int, Object) constructor
 * accepts any type and leaves flag false.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.appcompat.widget.ScrollingTabContainerView;

import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.search.SearchBar;

public final class MultiModeAnimatorListener extends AnimatorListenerAdapter {
    public final int type;
    public final Object target;
    /**
     * For types 0 and 3, set once by the constructor. For types 1 and 2, set by cancel and cleared
     * later.
     */
    public boolean flag;

    public MultiModeAnimatorListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Types 1 and 2 only record the cancel, so their end handlers skip the work that a normal
        // finish would do.
        switch (this.type) {
            case 1:
                this.flag = true;
                return;
            case 2:
                this.flag = true;
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.type) {
            case 0:
                // Type 0 hides the view (INVISIBLE) at the end only when flag is false, meaning
                // this was a hide animation.
                if (!this.flag) {
                    ((View) this.target).setVisibility(4);
                    return;
                }
                return;
            case 1:
                MotionState motionState = (MotionState) this.target;
                // Type 1 consumes a pending cancel and does nothing more. Otherwise a fade that
                // ended at 0 resets the state to 0, and any other end value sets state 2 and
                // redraws the target view.
                if (this.flag) {
                    this.flag = false;
                    return;
                } else if (((Float) motionState.fadeAnimator.getAnimatedValue()).floatValue() == 0.0f) {
                    motionState.animationState = 0;
                    motionState.setState(0);
                    return;
                } else {
                    motionState.animationState = 2;
                    motionState.targetView.invalidate();
                    return;
                }
            case 2:
                // Type 2 makes the tab container visible unless the animation was cancelled.
                if (!this.flag) {
                    ((ScrollingTabContainerView) this.target).setVisibility(0);
                }
                return;
            default:
                // Type 3, and any other unlisted type, snaps progress to its final value: 1 when
                // expanding, 0 when collapsing. It then restores full alpha on the content and
                // search text and clears clipping. Only a collapse clears the helper's target.
                SearchExpansionState searchExpansionState = (SearchExpansionState) this.target;
                View view = searchExpansionState.contentView;
                boolean expanded = this.flag;
                float progress = 0.0f;
                if (expanded) {
                    progress = 1.0f;
                }
                SearchExpansionState.applyProgress(searchExpansionState, progress);
                view.setAlpha(1.0f);
                SearchBar searchBar = searchExpansionState.searchBar;
                if (searchBar != null) {
                    searchBar.getTextView().setAlpha(1.0f);
                }
                view.setClipBounds(null);
                ClippableRoundedCornerLayout clippableRoundedCornerLayout = searchExpansionState.roundedLayout;
                clippableRoundedCornerLayout.resetClipBoundsAndCornerRadii();
                clippableRoundedCornerLayout.invalidate();
                if (!expanded) {
                    searchExpansionState.helper.target = null;
                    return;
                }
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                // Type 0 makes the view visible at the start of a show, so the animation is seen
                // from its first frame.
                if (this.flag) {
                    ((View) obj).setVisibility(0);
                    return;
                }
                return;
            case 2:
                ((ScrollingTabContainerView) obj).setVisibility(0);
                // Resets the cancel marker at start, so an earlier cancel does not suppress the
                // end of a reused listener.
                this.flag = false;
                return;
            case 3:
                Object obj2 = this.target;
                // Type 3 starts from the opposite end of its final value: progress 0 when
                // expanding, 1 when collapsing.
                SearchExpansionState.applyProgress((SearchExpansionState) obj2, this.flag ? 0.0f : 1.0f);
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }

    public MultiModeAnimatorListener(SearchExpansionState searchExpansionState, boolean expanding) {
        this.type = 3;
        this.target = searchExpansionState;
        this.flag = expanding;
    }

    public MultiModeAnimatorListener(View view, boolean visible) {
        this.type = 0;
        this.flag = visible;
        this.target = view;
    }
}
