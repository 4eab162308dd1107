/*
 * Wraps another Resource and delegates size, class and get to it, while a lock flag can defer
 * recycling. recycle marks the request and, when unlocked, recycles the wrapped resource, clears
 * it and returns this object to a shared pool of 20; when locked, unlock later performs that
 * deferred recycle. Calls after recycling dereference a null wrapped resource.
 */
package unnamed;

import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.Resource;

public final class RefCountedResource implements Resource, VerifiablePoolItem {

    public static final Pools.SimplePool<Object> POOL =
            ObjectPools.threadSafePool(20, new PooledObjectFactory(6));
    public final StateChecker lock = new StateChecker();
    public Resource wrapped;
    public boolean locked;
    public boolean recycleRequested;

    public final synchronized void unlock() {
        this.lock.checkNotRecycled();
        // Unlocking an object that is not locked throws instead of being ignored.
        if (!this.locked) {
            throw new IllegalStateException("Already unlocked");
        } else {
            this.locked = false;
            if (this.recycleRequested) {
                this.recycle();
            }
        }
    }

    @Override
    public final int getSize() {
        return this.wrapped.getSize();
    }

    @Override
    public final StateChecker getStateVerifier() {
        return this.lock;
    }

    @Override
    public final Class getResourceClass() {
        return this.wrapped.getResourceClass();
    }

    @Override
    public final synchronized void recycle() {
        this.lock.checkNotRecycled();
        this.recycleRequested = true;
        // While locked, only the request flag is set; the wrapped resource stays alive until
        // unlock.
        if (!this.locked) {
            this.wrapped.recycle();
            this.wrapped = null;
            POOL.release(this);
        }
    }

    @Override
    public final Object get() {
        return this.wrapped.get();
    }
}
