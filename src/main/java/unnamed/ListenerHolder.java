package unnamed;

/**
 * Stand-in for the visibility listener a menu item sets on its ActionProvider; target is that item.
 */
public final class ListenerHolder {
    /**
     * Null until set; nothing here clears or checks it.
     */
    public Object target;
}
