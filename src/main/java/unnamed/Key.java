package unnamed;

/**
 * A Glide key (com.bumptech.glide.load.Key), the source key of a load.
 */
public interface Key extends com.bumptech.glide.load.Key {
}
