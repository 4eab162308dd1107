package unnamed;

import java.util.HashMap;

/**
 * Stand-in for Glide's DiskCacheWriteLocker: one lock per key, shared by the threads writing it.
 */
public final class KeyLockerPool {
    public final HashMap locks = new HashMap();
    public final RecycledPool pool = new RecycledPool();

    public KeyLockerPool(int kind) {
    }

    /** Drops one user of the key's lock; the last user returns the entry to the pool. */
    public void release(String key) {
        LockEntry entry;
        synchronized (this) {
            entry = (LockEntry) this.locks.get(key);
            // A release without a matching hold is a caller error. It fails loudly instead of
            // driving the count negative.
            if (entry == null || entry.interestedThreads < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + key);
            }
            entry.interestedThreads--;
            if (entry.interestedThreads == 0) {
                this.locks.remove(key);
                this.pool.offer(entry);
            }
        }
        // The unlock happens after leaving the monitor. By then the entry may already be back in
        // the pool.
        entry.lock.unlock();
    }
}
