package unnamed;

import com.bumptech.glide.load.Options;

/**
 * Stand-in for a Glide loader that hands every call to the loader its factory builds.
 */
public final class ChainedDecoder implements ItemFactory {
    public final int kind;
    public final ItemFactory inner;

    public ChainedDecoder(int kind, UtilHelper factory) {
        this.kind = kind;
        // Built once with null options; every later call goes to this same inner loader.
        this.inner = factory.createDecoder(null);
    }

    @Override
    public boolean matches(Object obj) {
        return this.inner.matches(obj);
    }

    @Override
    public ResourceHolder create(Object obj, int width, int height, Options options) {
        return this.inner.create(obj, width, height, options);
    }
}
