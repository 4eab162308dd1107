/*
 * Pairs an item class with a factory for Glide DataRewinder objects.
 */
package unnamed;

import com.bumptech.glide.load.data.DataRewinder;

public interface ItemTypeBinder {
    public Class getItemClass();

    public DataRewinder createHolder(Object item);
}
