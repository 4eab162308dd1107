package unnamed;

import java.util.ArrayList;

/**
 * Per-card UI state. Only source, index and enabled are fixed at construction; every other field
 * is public and mutable, and alpha starts at 0.
 */
public final class ModCardState {

    public final ModImage source;
    public final boolean enabled;
    public final int index;
    public float alpha = 0.0F;
    public boolean isExpanded;
    public boolean isVisible;
    public boolean isPressed;
    public boolean isSelected;
    public ModImage thumbnailImage;
    public ModImage primaryImage;
    public ModImage secondaryImage;
    public ModImage headerImage;
    public ModImage footerImage;
    public ModImage previewImage;
    public ArrayList imageList;
    public int primaryCount;
    public int secondaryCount;

    public ModCardState(ModImage source, int index, boolean enabled) {
        this.source = source;
        this.index = index;
        this.enabled = enabled;
    }

}
