/*
 * Holds the group, id, order and title fixed at creation. Submenu is the only field that can be
 * set afterwards.
 */
package unnamed;

/**
 * Stand-in for appcompat's MenuItemImpl, the item created by BaseMenu.addInternal.
 */
public final class MenuItemImpl extends MenuEntry {
    public final int group;
    public final int id;
    public final int categoryOrder;
    public final CharSequence title;
    public SubMenuBuilder submenu;

    public MenuItemImpl(int group, int id, int categoryOrder, CharSequence title) {
        this.group = group;
        this.id = id;
        this.categoryOrder = categoryOrder;
        this.title = title;
    }
}
