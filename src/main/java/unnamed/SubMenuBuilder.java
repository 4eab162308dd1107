package unnamed;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * A real appcompat SubMenuBuilder over its own MenuBuilder; the stand-in menu item is kept by the
 * subclass.
 */
public class SubMenuBuilder extends androidx.appcompat.view.menu.SubMenuBuilder {
    public SubMenuBuilder(Context context) {
        // Each submenu gets its own fresh parent MenuBuilder, and no item is passed up.
        super(context, new MenuBuilder(context), null);
    }
}
