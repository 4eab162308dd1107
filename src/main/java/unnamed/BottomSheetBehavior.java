package unnamed;

import android.view.View;

/**
 * material's BottomSheetBehavior with the insets state that is private there, under the names the
 * copied insets listener uses: w insetTop, o paddingBottomSystemWindowInsets, v insetBottom,
 * p/q paddingLeft/RightSystemWindowInsets, s/t/u marginLeft/Right/TopSystemWindowInsets,
 * m gestureInsetBottom.
 */
public class BottomSheetBehavior<V extends View> extends com.google.android.material.bottomsheet.BottomSheetBehavior<V> {
    public int w;
    public boolean o;
    public int v;
    public boolean p;
    public boolean q;
    public boolean s;
    public boolean t;
    public boolean u;
    public int m;

    /** Re-applies the peek height through the public setter (updatePeekHeight is private). */
    public void Q() {
        setPeekHeight(getPeekHeight(), false);
    }
}
