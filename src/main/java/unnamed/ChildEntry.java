/*
 * Holds a child list and, when built, adds itself to its owner group's entries list unless that
 * list already contains it, then records the owner.
 */
package unnamed;

import java.util.ArrayList;

public final class ChildEntry {
    public final ArrayList children = new ArrayList();
    public final EntryGroup owner;
    public boolean registered;
    public int index;

    /**
     * Accepts only an empty items list; any element makes StringFormatter.unexpectedItem build the
     * exception thrown for index 0.
     */
    public ChildEntry(EntryGroup owner, ArrayList items) {
        if (items.size() > 0) {
            throw StringFormatter.unexpectedItem(items, 0);
        }
        if (items.size() > 0) {
            throw StringFormatter.unexpectedItem(items, 0);
        }
        ArrayList entries = owner.entries;
        // contains uses equals, which ChildEntry does not override, so only this same instance
        // counts as already present.
        if (!entries.contains(this)) {
            entries.add(this);
            int n = this.children.size() - 1;
            if (n >= 0) {
                throw StringFormatter.unexpectedItem(this.children, n);
            }
            int n2 = this.children.size() - 1;
            if (n2 >= 0) {
                throw StringFormatter.unexpectedItem(this.children, n2);
            }
        }
        this.owner = owner;
    }
}
