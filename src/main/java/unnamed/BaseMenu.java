/*
 * Base menu holding its Context; subclasses supply addSubMenu.
 */
package unnamed;

import android.content.Context;
import android.view.SubMenu;

/**
 * Stand-in for appcompat's MenuBuilder (its context and item list are private there).
 */
public abstract class BaseMenu extends MenuModel {
    public final Context context;

    public BaseMenu(Context context) {
        this.context = context;
    }

    /**
     * Creates an item and appends it to the inherited items list in call order; categoryOrder is
     * stored but not used for sorting here.
     */
    public MenuItemImpl addInternal(int group, int id, int categoryOrder, CharSequence title) {
        MenuItemImpl item = new MenuItemImpl(group, id, categoryOrder, title);
        this.items.add(item);
        return item;
    }

    public abstract SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title);
}
