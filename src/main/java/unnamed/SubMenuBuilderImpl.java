package unnamed;

import android.content.Context;

/**
 * Stand-in for material's NavigationSubMenu: a submenu that knows its parent menu and item.
 */
public final class SubMenuBuilderImpl extends SubMenuBuilder {
    public final BaseMenu parentMenu;
    public final MenuItemImpl item;
    public final int kind;

    /**
     * parentMenu and item are kept here because the super call receives neither.
     */
    public SubMenuBuilderImpl(Context context, BaseMenu parentMenu, MenuItemImpl item, int kind) {
        super(context);
        this.parentMenu = parentMenu;
        this.item = item;
        this.kind = kind;
    }
}
