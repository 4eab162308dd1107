/*
 * A menu whose addSubMenu creates an item through addInternal and then makes a SubMenuBuilderImpl
 * tied to this menu and that item. It links the submenu to the item and uses the item's title as
 * the submenu header.
 */
package unnamed;

import android.content.Context;
import android.view.SubMenu;

public final class SubMenuMenu extends BaseMenu {

    public SubMenuMenu(Context context) {
        super(context);
    }

    @Override
    public final SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence charSequence) {
        MenuItemImpl menuItemImpl = super.addInternal(group, id, categoryOrder, charSequence);
        SubMenuBuilder subMenuBuilder = new SubMenuBuilderImpl(
                this.context,
                this,
                menuItemImpl,
                1
        );
        // Storing the submenu on the item links the item to the submenu returned to the caller.
        menuItemImpl.submenu = subMenuBuilder;
        subMenuBuilder.setHeaderTitle(menuItemImpl.title);
        return subMenuBuilder;
    }
}
