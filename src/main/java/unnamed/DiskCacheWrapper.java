package unnamed;

import java.io.File;

/**
 * Stand-in for Glide's DiskCache as DiskLruCacheWrapper implements it.
 */
public interface DiskCacheWrapper {
    File get(CacheKey key);

    void put(CacheKey key, WriteRequest request);
}
