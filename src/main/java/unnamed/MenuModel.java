package unnamed;

import java.util.ArrayList;

/**
 * Stand-in for appcompat's MenuBuilder as a list menu reads it.
 */
public class MenuModel {
    public final ArrayList items = new ArrayList();
    public final ArrayList nonActionItems = new ArrayList();
    public MenuEntry expandedItem;
    public boolean visibleItemsStale;

    /**
     * Splits the items into action and non-action items. With no presenter to host action items,
     * every item is a non-action item.
     */
    public void flagActionItems() {
        // Cleared first so repeated calls never duplicate items.
        this.nonActionItems.clear();
        this.nonActionItems.addAll(this.items);
    }

    /** A change of the items: a structural one marks the visible items stale and sorts the items again. */
    public void onItemsChanged(boolean structureChanged) {
        // A non-structural change leaves both the stale flag and nonActionItems untouched.
        if (structureChanged) {
            visibleItemsStale = true;
            flagActionItems();
        }
    }
}
