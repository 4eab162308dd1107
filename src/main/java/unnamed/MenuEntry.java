package unnamed;

/**
 * Stand-in for appcompat's MenuItemImpl as the list menu adapter sees it: one entry of a MenuModel.
 */
public class MenuEntry {

    /** The menu this entry belongs to. */
    public MenuModel menu;
}
