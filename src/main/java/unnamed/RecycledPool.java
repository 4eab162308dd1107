package unnamed;

import java.util.ArrayDeque;

/**
 * Up to 10 unused lock entries kept for reuse.
 */
public final class RecycledPool {
    public final ArrayDeque queue = new ArrayDeque();

    public void offer(LockEntry entry) {
        synchronized (this.queue) {
            // Caps the queue at 10; an entry offered when it is full is dropped.
            if (this.queue.size() < 10) {
                this.queue.offer(entry);
            }
        }
    }
}
