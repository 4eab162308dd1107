package unnamed;

import android.view.MenuItem;

import java.util.ArrayList;

/**
 * Stand-in for material's navigation menu as its flattener reads it.
 */
public class MenuContainer {
    public final ArrayList items = new ArrayList();

    public MenuItem getItem(int index) {
        // Unchecked cast: any item that is not a MenuItem fails here with ClassCastException.
        return (MenuItem) this.items.get(index);
    }
}
