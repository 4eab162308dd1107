/*
 * Flattens a menu into one list in which each submenu header is followed by its children, with
 * MenuSeparator markers around each group, and counts items along the way. rebuild runs from the
 * constructor and must be called again whenever the menu changes. getItem indexes the flattened
 * list, so positions include headers and separators.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

public final class MenuItemFlattener {

    public final MenuContainer menu;
    public final ArrayList items;
    /**
     * itemCount counts leaf items only, never submenu headers or separators. visibleCount counts
     * visible leaves. visibleTopLevelCount counts only visible items that are not inside a
     * submenu.
     */
    public int itemCount = 0;
    public int visibleCount = 0;
    public int visibleTopLevelCount = 0;

    public MenuItemFlattener(MenuContainer menu) {
        this.menu = menu;
        this.items = new ArrayList();
        rebuild();
    }

    public final MenuItem getItem(int i) {
        return (MenuItem) this.items.get(i);
    }

    public final void rebuild() {
        ArrayList arrayList = this.items;
        arrayList.clear();
        this.itemCount = 0;
        this.visibleCount = 0;
        this.visibleTopLevelCount = 0;
        for (int i = 0; i < this.menu.items.size(); i++) {
            MenuItem item = this.menu.getItem(i);
            if (item.hasSubMenu()) {
                // Separate a visible submenu from the previous entries
                if (!arrayList.isEmpty() && !(StringFormatter.elementFromEnd(arrayList, 1) instanceof MenuSeparator) && item.isVisible()) {
                    arrayList.add(new MenuSeparator());
                }
                arrayList.add(item);
                Menu subMenu = item.getSubMenu();
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subItem = subMenu.getItem(j);
                    // Hiding a submenu header also hides each of its children, so none of them
                    // count as visible.
                    if (!item.isVisible()) {
                        subItem.setVisible(false);
                    }
                    arrayList.add(subItem);
                    this.itemCount++;
                    if (subItem.isVisible()) {
                        this.visibleCount++;
                    }
                }
                // A separator always follows a submenu group so the next entry is set apart from
                // it.
                arrayList.add(new MenuSeparator());
            } else {
                arrayList.add(item);
                this.itemCount++;
                if (item.isVisible()) {
                    this.visibleCount++;
                    this.visibleTopLevelCount++;
                }
            }
        }
        // Drops a trailing separator. For example, a menu that ends in a submenu with two children
        // yields header, child, child, with no final separator.
        if (!arrayList.isEmpty() && (StringFormatter.elementFromEnd(arrayList, 1) instanceof MenuSeparator)) {
            arrayList.remove(arrayList.size() - 1);
        }
    }
}
