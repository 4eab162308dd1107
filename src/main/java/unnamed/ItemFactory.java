/*
 * Pairs a type test with building a ResourceHolder from an object, two ints and Glide options.
 */
package unnamed;

import com.bumptech.glide.load.Options;

public interface ItemFactory {
    boolean matches(Object obj);

    ResourceHolder create(Object obj, int i, int i2, Options encodeOptions);
}
