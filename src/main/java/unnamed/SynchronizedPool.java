/*
 * AndroidX SimplePool of capacity n whose acquire and release each hold one private lock, so
 * several threads can share the pool.
 */
package unnamed;

import androidx.core.util.Pools;

public final class SynchronizedPool extends Pools.SimplePool<Object> {
    public final Object lock = new Object();

    public SynchronizedPool(int n) {
        super(n);
    }

    @Override
    public final boolean release(Object object) {
        Object lock = this.lock;
        synchronized (lock) {
            boolean released = super.release(object);
            return released;
        }
    }

    /**
     * Returns null when the pool is empty; release returns false when the pool is full.
     */
    @Override
    public final Object acquire() {
        Object lock = this.lock;
        synchronized (lock) {
            Object instance = super.acquire();
            return instance;
        }
    }
}
