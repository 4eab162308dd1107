/*
 * Serves three unrelated roles, chosen by constructor, through the one Object field bottomSheet
 * and the one flag defaultRtl. Built with no arguments, bottomSheet is a main-looper Handler and
 * the flag guards nested recycling in releaseResource. Built with a DirectionAlgorithm, isRtlText
 * reads the text's first strong direction and the flag is its fallback answer. Built with a
 * BottomSheetBehavior, onApplyWindowInsets turns insets into padding, margins and peek-height
 * updates, and the flag enables gesture-inset handling. Each method casts bottomSheet to its own
 * type, so calling it on an instance from another constructor throws ClassCastException.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;

import com.bumptech.glide.load.engine.Resource;
import com.google.android.material.internal.ViewUtils;

public final class BottomSheetInsetsListener implements InsetsListener {

    public final Object bottomSheet;
    public boolean defaultRtl;

    public BottomSheetInsetsListener() {
        this.bottomSheet = new Handler(Looper.getMainLooper(), new MessageCallback(1));
    }

    public BottomSheetInsetsListener(DirectionAlgorithm algorithm, boolean defaultRtl) {
        this.bottomSheet = algorithm;
        this.defaultRtl = defaultRtl;
    }

    public BottomSheetInsetsListener(BottomSheetBehavior bottomSheetBehavior, boolean defaultRtl) {
        this.bottomSheet = bottomSheetBehavior;
        this.defaultRtl = defaultRtl;
    }

    public boolean getDefaultRtl() {
        return this.defaultRtl;
    }

    public boolean isRtlText(CharSequence charSequence, int i) {
        // The range is the first i chars, so i may equal the length but not exceed it; null text
        // or a negative count throws.
        if (charSequence == null || i < 0 || charSequence.length() - i < 0) {
            throw new IllegalArgumentException();
        }
        DirectionAlgorithm algorithm = (DirectionAlgorithm) this.bottomSheet;
        if (algorithm == null) {
            return getDefaultRtl();
        }
        // First strong directionality: 1 = left to right, 0 = right to left, 2 = not known yet
        int i2 = 2;
        // The scan stops at the first strong character; digits, spaces and other weak or neutral
        // types hit the default branch, keep the state at 2 and let the scan go on. Example: "12
        // abc" reaches 'a' (LEFT_TO_RIGHT, 0), the state becomes 1 and the result is false; a
        // Hebrew letter (RIGHT_TO_LEFT, 1) gives 0 and true.
        for (int i3 = 0; i3 < i && i2 == 2; i3++) {
            byte directionality = Character.getDirectionality(charSequence.charAt(i3));
            BottomSheetInsetsListener listener = TextDirectionRules.defaultHeuristic;
            if (directionality != 0) {
                if (directionality != 1 && directionality != 2) {
                    switch (directionality) {
                        // Character directionality 14 and 15 are the left-to-right embedding and
                        // override marks, 16 and 17 the right-to-left ones.
                        case 14:
                        case 15:
                            i2 = 1;
                            break;
                        case 16:
                        case 17:
                            i2 = 0;
                            break;
                        default:
                            i2 = 2;
                            break;
                    }
                } else {
                    i2 = 0;
                }
            } else {
                i2 = 1;
            }
        }
        // When no strong character lies in the range, including i == 0, the answer is defaultRtl.
        if (i2 != 0) {
            return i2 != 1 ? getDefaultRtl() : false;
        }
        return true;
    }

    public synchronized void releaseResource(Resource resource, boolean force) {
        // The flag is raised while recycle runs, so a nested call on the same thread (the lock is
        // reentrant) sees it and posts the resource to the main-looper handler instead of
        // recycling it inside the first recycle.
        if (!this.defaultRtl && !force) {
            this.defaultRtl = true;
            resource.recycle();
            this.defaultRtl = false;
            return;
        }
        ((Handler) this.bottomSheet).obtainMessage(1, resource).sendToTarget();
    }

    @Override
    public WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets, ViewUtils.RelativePadding initialPadding) {
        WindowInsetsImpl impl = insets.impl;
        // Left, top and right come from the first inset set; the second is used only for its
        // bottom, as the gesture inset.
        Insets systemBars = impl.getInsets(519);
        Insets gestureInsets = impl.getInsets(32);
        BottomSheetBehavior behavior = (BottomSheetBehavior) this.bottomSheet;
        int top = systemBars.top;
        int right = systemBars.right;
        int left = systemBars.left;
        behavior.insetTop = top;
        boolean isRtl = ViewUtils.isLayoutRtl(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        boolean padBottom = behavior.paddingBottomSystemWindowInsets;
        if (padBottom) {
            // Example: bottom inset 48 and initial bottom padding 16 give padding 64, and 48 is
            // also stored as the behavior's insetBottom.
            paddingBottom = (behavior.insetBottom = insets.getBottomInset()) + initialPadding.bottom;
        }
        if (behavior.paddingLeftSystemWindowInsets) {
            // Left padding builds on the initial end padding in right-to-left layouts and on start
            // otherwise; with start 16 and a left inset of 24 in left-to-right, it is 40.
            paddingLeft = (isRtl ? initialPadding.end : initialPadding.start) + left;
        }
        if (behavior.paddingRightSystemWindowInsets) {
            paddingRight = (isRtl ? initialPadding.start : initialPadding.end) + right;
        }
        // The view's layout params must be MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean marginsChanged = false;
        // A margin is written only when it differs, and setLayoutParams is called at most once,
        // only if something changed.
        if (behavior.marginLeftSystemWindowInsets && layoutParams.leftMargin != left) {
            layoutParams.leftMargin = left;
            marginsChanged = true;
        }
        if (behavior.marginRightSystemWindowInsets && layoutParams.rightMargin != right) {
            layoutParams.rightMargin = right;
            marginsChanged = true;
        }
        if (behavior.marginTopSystemWindowInsets && layoutParams.topMargin != systemBars.top) {
            layoutParams.topMargin = systemBars.top;
            marginsChanged = true;
        }
        if (marginsChanged) {
            view.setLayoutParams(layoutParams);
        }
        // Top padding is left as it is; only left, right and bottom follow the insets.
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        boolean handleGestureInsets = this.defaultRtl;
        if (handleGestureInsets) {
            behavior.gestureInsetBottom = gestureInsets.bottom;
        }
        // Peek height is recomputed only when bottom padding or the gesture inset was applied.
        if (!padBottom && !handleGestureInsets) {
            return insets;
        }
        behavior.updatePeekHeight();
        return insets;
    }
}
