/*
 * Builds fixed-size object pools that fall back to the factory when empty. Both acquire and
 * release lock the pool object itself.
 */
package unnamed;

import androidx.core.util.Pools;

/**
 * Stand-in for Glide's FactoryPools: pools that create a new object when empty.
 */
public final class ObjectPools {
    private ObjectPools() {
    }

    public static Pools.SimplePool<Object> threadSafePool(int size, PooledObjectFactory factory) {
        return new Pools.SimplePool<Object>(size) {
            @Override
            public synchronized Object acquire() {
                Object instance = super.acquire();
                // A pooled instance is reused first; factory.create() is called only when the pool
                // holds nothing.
                return instance != null ? instance : factory.create();
            }

            @Override
            public synchronized boolean release(Object instance) {
                // androidx's SimplePool returns false when the pool is already full, so the caller
                // just drops the object.
                return super.release(instance);
            }
        };
    }
}
