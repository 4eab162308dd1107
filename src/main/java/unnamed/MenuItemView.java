package unnamed;

/**
 * Stand-in for appcompat's MenuView.ItemView: a row view bound to one menu entry.
 */
public interface MenuItemView {
    /**
     * Binds the row to entry; a reused row may be bound again to another entry.
     */
    void initialize(MenuEntry entry);
}
