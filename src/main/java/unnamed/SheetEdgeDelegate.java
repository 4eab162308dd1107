package unnamed;

import android.view.ViewGroup;

/**
 * Stand-in for material's SheetDelegate (package-private): which side the side sheet sits on.
 */
public final class SheetEdgeDelegate {
    public final boolean leftEdge;

    public SheetEdgeDelegate(boolean leftEdge) {
        this.leftEdge = leftEdge;
    }

    /** Sets the coplanar sibling's margin on the sheet's side. */
    public void applyMargin(ViewGroup.MarginLayoutParams layoutParams, int margin) {
        // Only the margin on the sheet's side is set. The opposite margin keeps its value.
        if (this.leftEdge) {
            layoutParams.leftMargin = margin;
        } else {
            layoutParams.rightMargin = margin;
        }
    }
}
