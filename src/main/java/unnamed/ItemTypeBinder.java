package unnamed;

/**
 * Pairs an item class with the factory that builds a holder for its items.
 */
public interface ItemTypeBinder {
    public Class getItemClass();

    public ItemHolder createHolder(Object item);
}
