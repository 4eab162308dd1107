package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

/**
 * constraintlayout-core's ConstraintWidget, the widget type of ModCardState (a copy of its
 * ChainHead).
 */
public class ModImage extends ConstraintWidget {
}
