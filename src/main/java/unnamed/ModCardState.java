/*
 * Holds state for one card built around a source widget. The constructor sets only the fixed index
 * and enabled flag. The remaining public fields are left for other code to fill: alpha starts at
 * zero, the flags start false, the image widget slots and image list start null, and the two
 * counts start at zero.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

public final class ModCardState {

    public final ConstraintWidget source;
    public final boolean enabled;
    public final int index;
    public float alpha = 0.0F;
    public boolean isExpanded;
    public boolean isVisible;
    public boolean isPressed;
    public boolean isSelected;
    public ConstraintWidget thumbnailImage;
    public ConstraintWidget primaryImage;
    public ConstraintWidget secondaryImage;
    public ConstraintWidget headerImage;
    public ConstraintWidget footerImage;
    public ConstraintWidget previewImage;
    public ArrayList imageList;
    public int primaryCount;
    public int secondaryCount;

    public ModCardState(ConstraintWidget source, int index, boolean enabled) {
        this.source = source;
        this.index = index;
        this.enabled = enabled;
    }

}
