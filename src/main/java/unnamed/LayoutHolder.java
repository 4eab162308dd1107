package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

/**
 * constraintlayout's ConstraintSet, filled from an inflated layout.
 */
public final class LayoutHolder extends ConstraintSet {
    public void setLayout(ConstraintLayout layout) {
        // Copies the constraints the layout has now; later changes to the layout do not show up
        // here.
        clone(layout);
    }
}
