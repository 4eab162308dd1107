package unnamed;

import com.bumptech.glide.load.data.DataFetcher;

/**
 * A Glide DataFetcher.
 */
public interface Fetcher extends DataFetcher<Object> {
}
