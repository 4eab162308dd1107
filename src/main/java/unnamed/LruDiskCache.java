package unnamed;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * Glide's DiskLruCache (one file per entry) under the shape the copied wrapper uses.
 */
public final class LruDiskCache {
    public final DiskLruCache cache;

    public LruDiskCache(DiskLruCache cache) {
        this.cache = cache;
    }

    public static LruDiskCache open(File directory, long maxSize) throws IOException {
        // App version 1 and one value per entry, so each entry is a single file at index 0.
        return new LruDiskCache(DiskLruCache.open(directory, 1, 1, maxSize));
    }

    /** The entry's files in value, or null when the key is not cached. */
    public DiskEntry get(String key) throws IOException {
        DiskLruCache.Value value = this.cache.get(key);
        if (value == null) {
            return null;
        }
        // Only the first file slot is filled, matching the one value per entry.
        DiskEntry entry = new DiskEntry(0);
        entry.value = new File[]{value.getFile(0)};
        return entry;
    }

    /** Null while another edit of the same key is open. */
    public CacheEditor edit(String key) throws IOException {
        DiskLruCache.Editor editor = this.cache.edit(key);
        // Callers must handle null, because DiskLruCache refuses a second open edit of the same
        // key.
        return editor == null ? null : new CacheEditor(this, editor);
    }

    public static void completeEdit(LruDiskCache cache, CacheEditor editor, boolean success) throws IOException {
        // cache is not used here. commit publishes the written file and abort discards it.
        if (success) {
            editor.editor.commit();
        } else {
            editor.editor.abort();
        }
    }
}
