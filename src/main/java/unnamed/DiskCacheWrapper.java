package unnamed;

import com.bumptech.glide.load.Key;

import java.io.File;

/**
 * Stand-in for Glide's DiskCache as DiskLruCacheWrapper implements it.
 */
public interface DiskCacheWrapper {
    File get(Key key);

    void put(Key key, WriteRequest request);
}
