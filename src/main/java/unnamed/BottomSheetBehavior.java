package unnamed;

import android.view.View;

/**
 * material's BottomSheetBehavior with the insets state that is private there as public fields, and
 * a public way to re-apply the peek height.
 */
public class BottomSheetBehavior<V extends View> extends com.google.android.material.bottomsheet.BottomSheetBehavior<V> {
    public int insetTop;
    public boolean paddingBottomSystemWindowInsets;
    public int insetBottom;
    public boolean paddingLeftSystemWindowInsets;
    public boolean paddingRightSystemWindowInsets;
    public boolean marginLeftSystemWindowInsets;
    public boolean marginRightSystemWindowInsets;
    public boolean marginTopSystemWindowInsets;
    public int gestureInsetBottom;

    /** Re-applies the peek height through the public setter (updatePeekHeight is private there). */
    public void updatePeekHeight() {
        // Passing false applies the height without animation. The current value is passed back, so
        // the height itself does not change.
        setPeekHeight(getPeekHeight(), false);
    }
}
