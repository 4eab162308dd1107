/*
 * Adapts the menu's non-action items to a list while hiding the expanded item. checkedIndex holds
 * that item's position in nonActionItems, or -1 when there is none; getCount subtracts one for it
 * and getItem skips over it. notifyDataSetChanged recomputes the index first, so counts and
 * positions match the current menu.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import honghac.mod.com.R;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {

    public final MenuHolder menuHolder;
    public int checkedIndex = -1;

    public MenuItemAdapter(MenuHolder holder) {
        this.menuHolder = holder;
        syncCheckedIndex();
    }

    // Finds the position of the expanded item, which the adapter leaves out
    public final void syncCheckedIndex() {
        MenuEntry itemImpl;
        MenuModel menuModel = this.menuHolder.menu;
        MenuEntry expandedItem = menuModel.expandedItem;
        if (expandedItem != null) {
            // flagActionItems is called before each read of nonActionItems here and in getItem and
            // getCount.
            menuModel.flagActionItems();
            ArrayList arrayList = menuModel.nonActionItems;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                itemImpl = (MenuEntry) arrayList.get(i);
                if (itemImpl == expandedItem) {
                    this.checkedIndex = i;
                    return;
                }
            }
        }
        this.checkedIndex = -1;
    }

    @Override
    public final MenuEntry getItem(int position) {
        ArrayList arrayList;
        MenuModel menuModel = this.menuHolder.menu;
        menuModel.flagActionItems();
        arrayList = menuModel.nonActionItems;
        int i = this.checkedIndex;
        this.menuHolder.getClass();
        // Positions at or after the hidden item shift up by one. Example: items [A, B, C] with B
        // expanded gives checkedIndex 1 and a count of 2; position 0 maps to A, position 1 to C.
        if (i >= 0 && position >= i) {
            position++;
        }
        return (MenuEntry) arrayList.get(position);
    }

    @Override
    public final int getCount() {
        ArrayList arrayList;
        MenuModel menuModel = this.menuHolder.menu;
        menuModel.flagActionItems();
        arrayList = menuModel.nonActionItems;
        int size = arrayList.size();
        this.menuHolder.getClass();
        int i = this.checkedIndex;
        return i < 0 ? size : size - 1;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused as is; it must be a MenuItemView, since every row is cast
        // to one and bound to its item.
        if (convertView == null) {
            LayoutInflater layoutInflater = this.menuHolder.inflater;
            int layoutId = R.layout.abc_list_menu_item_layout;
            convertView = layoutInflater.inflate(layoutId, parent, false);
        }
        ((MenuItemView) convertView).initialize(getItem(position));
        return convertView;
    }

    @Override
    public final void notifyDataSetChanged() {
        syncCheckedIndex();
        super.notifyDataSetChanged();
    }
}
