package unnamed;

import androidx.core.util.Pools;

/**
 * androidx.core's SimplePool.
 */
public class ObjectPool extends Pools.SimplePool<Object> {
    public ObjectPool(int maxPoolSize) {
        super(maxPoolSize);
    }
}
