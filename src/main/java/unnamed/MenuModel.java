package unnamed;

import java.util.ArrayList;

/**
 * Stand-in for appcompat's MenuBuilder as a list menu reads it.
 */
public class MenuModel {
    public final ArrayList items = new ArrayList();
    public final ArrayList nonActionItems = new ArrayList();
    public MenuEntry expandedItem;

    /**
     * Splits the items into action and non-action items. With no presenter to host action items,
     * every item is a non-action item.
     */
    public void flagActionItems() {
        this.nonActionItems.clear();
        this.nonActionItems.addAll(this.items);
    }
}
