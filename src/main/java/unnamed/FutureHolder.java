package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

/**
 * Stand-in for kotlinx.coroutines' MutexImpl as its cancellation handler uses it: the owner field
 * (through updater) and unlock; the locking itself is a real kotlinx Mutex.
 */
public final class FutureHolder {
    public static final AtomicReferenceFieldUpdater<FutureHolder, Object> updater =
            AtomicReferenceFieldUpdater.newUpdater(FutureHolder.class, Object.class, "owner");

    public final Mutex mutex = MutexKt.Mutex(false);
    public volatile Object owner;

    public void release(Object owner) {
        this.mutex.unlock(owner);
    }
}
