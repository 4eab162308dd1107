package unnamed;

/**
 * Stand-in for Glide's FactoryPools: pools that create a new object when empty.
 */
public final class ObjectPools {
    private ObjectPools() {
    }

    public static ObjectPool threadSafePool(int size, PooledObjectFactory factory) {
        return new ObjectPool(size) {
            @Override
            public synchronized Object acquire() {
                Object instance = super.acquire();
                return instance != null ? instance : factory.create();
            }

            @Override
            public synchronized boolean release(Object instance) {
                return super.release(instance);
            }
        };
    }
}
