/*
 * Wraps one Glide DiskLruCache editor with the cache that opened it, giving the edit's first value
 * file to write into and a way to abort the edit.
 */
package unnamed;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * An open edit of one LruDiskCache entry.
 */
public final class CacheEditor {
    public final Object cache;
    public final DiskLruCache.Editor editor;
    public boolean committed;

    public CacheEditor(LruDiskCache cache, DiskLruCache.Editor editor) {
        this.cache = cache;
        this.editor = editor;
    }

    public File dirtyFile() throws IOException {
        return this.editor.getFile(0);
    }

    public void abort() throws IOException {
        this.editor.abort();
    }
}
