/*
 * Stores and looks up files in a size-limited disk cache, keyed by a hashed string made from each
 * Glide Key. put takes a per-key lock from KeyLockerPool, so two threads writing the same key run
 * one after the other; get takes no lock. The LruDiskCache is opened on first use, under this
 * object's monitor. IOExceptions from the cache are caught and only checked against the log level,
 * so callers just see a write that did not happen or a null file.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

public final class DiskLruCacheWrapper implements DiskCacheWrapper {
    public LruDiskCache diskCache;
    public final KeyLockerPool keyLocker = new KeyLockerPool(14);
    public final File directory;
    public final long maxSize;
    public final CacheKeyHasher safeKeyGenerator;

    public DiskLruCacheWrapper(File file) {
        this.directory = file;
        // The cache limit is 262144000 bytes, which is 250 MiB.
        this.maxSize = 262144000L;
        this.safeKeyGenerator = new CacheKeyHasher(1);
    }

    @Override
    public final void put(Key key, WriteRequest request) {
        String strK = this.safeKeyGenerator.safeKey(key);
        KeyLockerPool keyLockerPool = this.keyLocker;
        LockEntry lockEntry;
        // Under the pool's monitor, this finds the key's lock entry, or reuses one from the
        // recycled queue, or creates a new one. It then counts one more thread interested in the
        // key.
        synchronized (keyLockerPool) {
            lockEntry = (LockEntry) ((HashMap) keyLockerPool.locks).get(strK);
            if (lockEntry == null) {
                RecycledPool recycledPool = (RecycledPool) keyLockerPool.pool;
                synchronized (recycledPool.queue) {
                    lockEntry = (LockEntry) recycledPool.queue.poll();
                }
                if (lockEntry == null) {
                    lockEntry = new LockEntry();
                }
                ((HashMap) keyLockerPool.locks).put(strK, lockEntry);
            }
            lockEntry.interestedThreads++;
        }
        // The per-key lock is taken outside the pool's monitor, so a thread waiting on one key
        // does not block lookups for other keys.
        lockEntry.lock.lock();
        try {
            if (Log.isLoggable("DiskLruCacheWrapper", 2)) {
                Objects.toString(key);
            }
            CacheEditor editorD;
            try {
                LruDiskCache diskCache = getDiskCache();
                // If an entry already exists, the data is not written again.
                if (diskCache.get(strK) != null) {
                    return;
                }
                editorD = diskCache.edit(strK);
                if (editorD == null) {
                    // A null editor while this key's lock is held is treated as two puts running
                    // at once for the same key.
                    throw new IllegalStateException("Had two simultaneous puts for: ".concat(strK));
                }
                try {
                    File fileB = editorD.dirtyFile();
                    // The encoder writes into the editor's dirty file, and only a true result
                    // commits the edit. For example, the ByteBuffer encoder in UtilHelper returns
                    // false on an IOException, which leads to the abort below.
                    if (((Encoder) request.encoder).encode(request.data, fileB, (Options) request.options)) {
                        LruDiskCache.completeEdit((LruDiskCache) editorD.cache, editorD, true);
                        editorD.committed = true;
                    }
                } catch (Throwable th2) {
                    // On any exception, an uncommitted edit is aborted before the exception is
                    // rethrown. An IOException then reaches the outer catch and is swallowed.
                    if (!editorD.committed) {
                        try {
                            editorD.abort();
                        } catch (IOException unused) {
                        }
                    }
                    throw th2;
                }
                if (editorD.committed) {
                    return;
                }
            } catch (IOException unused) {
                Log.isLoggable("DiskLruCacheWrapper", 5);
                return;
            }
            // Reached only when encode returned false, so the edit is abandoned.
            try {
                editorD.abort();
            } catch (IOException unused) {
            }
        } finally {
            // The finally block runs on every exit, including the early returns, so release is
            // always called for this key.
            this.keyLocker.release(strK);
        }
    }

    @Override
    public final File get(Key key) {
        String strK = this.safeKeyGenerator.safeKey(key);
        if (Log.isLoggable("DiskLruCacheWrapper", 2)) {
            Objects.toString(key);
        }
        try {
            DiskEntry diskEntryF = getDiskCache().get(strK);
            if (diskEntryF != null) {
                // On a hit, the first file in the entry's value array is returned.
                return ((File[]) diskEntryF.value)[0];
            }
            return null;
        } catch (IOException unused) {
            Log.isLoggable("DiskLruCacheWrapper", 5);
            return null;
        }
    }

    /**
     * Because the method is synchronized, threads that call it for the first time at the same
     * moment open the cache only once.
     */
    public final synchronized LruDiskCache getDiskCache() throws IOException {
        if (this.diskCache == null) {
            this.diskCache = LruDiskCache.open(this.directory, this.maxSize);
        }
        return this.diskCache;
    }
}
