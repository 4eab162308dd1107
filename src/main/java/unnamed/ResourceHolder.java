/*
 * Bundles a Glide cache key with a data fetcher and an empty entries list. A null key or fetcher
 * is rejected at construction through Glide's Preconditions.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

import java.util.Collections;
import java.util.List;

import com.bumptech.glide.util.Preconditions;

public final class ResourceHolder {

    public final Key model;
    public final List entries;
    public final DataFetcher<Object> encoder;

    public ResourceHolder(Key key, DataFetcher<Object> fetcher) {
        // Collections.EMPTY_LIST is immutable, so entries can never gain elements.
        List emptyList = Collections.EMPTY_LIST;
        Preconditions.checkNotNull(key, "Argument must not be null");
        this.model = key;
        Preconditions.checkNotNull(emptyList, "Argument must not be null");
        this.entries = emptyList;
        Preconditions.checkNotNull(fetcher, "Argument must not be null");
        this.encoder = fetcher;
    }
}
