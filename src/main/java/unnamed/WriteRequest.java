package unnamed;

/**
 * Stand-in for Glide's DataCacheWriter: the encoder, the data it writes and the options.
 */
public final class WriteRequest {
    /**
     * Untyped and unset here; callers cast each field to the type they expect.
     */
    public Object encoder;
    public Object data;
    public Object options;
}
