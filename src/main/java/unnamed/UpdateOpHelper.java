package unnamed;

import java.util.ArrayList;

/**
 * Stand-in for recyclerview's AdapterHelper (package-private): the queue of adapter update ops.
 */
public final class UpdateOpHelper {
    public final ArrayList pendingUpdates = new ArrayList();
    public int existingUpdateTypes;

    public Object obtainUpdateOp(int cmd, int positionStart, int itemCount) {
        // An op is {cmd, positionStart, itemCount}. It is not added to pendingUpdates here.
        return new int[]{cmd, positionStart, itemCount};
    }

    public boolean hasPendingUpdates() {
        return !this.pendingUpdates.isEmpty();
    }
}
