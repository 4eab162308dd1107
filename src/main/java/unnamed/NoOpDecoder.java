package unnamed;

import com.bumptech.glide.load.Options;

/**
 * Stand-in for Glide's empty model loader: it handles no model and builds no load.
 */
public final class NoOpDecoder implements ItemFactory {
    /**
     * One shared instance; kind does not affect either method.
     */
    public static final NoOpDecoder SHARED = new NoOpDecoder(0);

    public final int kind;

    public NoOpDecoder(int kind) {
        this.kind = kind;
    }

    /**
     * Never matches any model, and create returns null whatever it is given.
     */
    @Override
    public boolean matches(Object obj) {
        return false;
    }

    @Override
    public ResourceHolder create(Object obj, int width, int height, Options options) {
        return null;
    }
}
