/*
 * Menu item view that can be expanded, or shown only while expanded.
 */
package unnamed;

public interface ExpandableItem extends MenuItemView {
    void setExpanded(boolean z);

    void setOnlyShowWhenExpanded(boolean z);
}
