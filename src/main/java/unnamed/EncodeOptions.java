package unnamed;

/**
 * Stand-in for Glide's Options (a final class there) as the copied encoders and loaders pass it on.
 */
public final class EncodeOptions {
}
