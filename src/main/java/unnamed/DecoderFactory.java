package unnamed;

/**
 * Stand-in for Glide's ModelLoaderFactory.
 */
public interface DecoderFactory {
    /**
     * options may be null; ChainedDecoder calls this with null.
     */
    ItemFactory createDecoder(DecodeOptions options);
}
