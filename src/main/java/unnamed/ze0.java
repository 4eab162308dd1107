package unnamed;

/**
 * appcompat's MenuBuilder under its R8 name, as an item's visibility change reaches it:
 * {@code h} marks the visible items stale, {@code p} is onItemsChanged.
 */
public class ze0 extends MenuModel {

    public boolean h;

    /** A change of the items: a structural one marks the visible items stale and sorts the items again. */
    public void p(boolean structureChanged) {
        if (structureChanged) {
            h = true;
            flagActionItems();
        }
    }
}
