package unnamed;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One key's write lock and the number of threads using it.
 */
public final class LockEntry {
    public final Lock lock = new ReentrantLock();
    /**
     * KeyLockerPool.release changes this under its monitor; at zero the entry goes back to the
     * pool.
     */
    public int interestedThreads;
}
