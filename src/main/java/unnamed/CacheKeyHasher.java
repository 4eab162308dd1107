package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;

/**
 * Hands the safe file name of a cache key to Glide's SafeKeyGenerator.
 */
public final class CacheKeyHasher {
    public final SafeKeyGenerator generator = new SafeKeyGenerator();

    public CacheKeyHasher(int kind) {
    }

    public String safeKey(Key key) {
        // The same key always gives the same name, so the name finds the entry again.
        return this.generator.getSafeKey(key);
    }
}
