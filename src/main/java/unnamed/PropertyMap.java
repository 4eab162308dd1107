package unnamed;

import androidx.collection.SimpleArrayMap;

/**
 * androidx.collection's SimpleArrayMap.
 */
public final class PropertyMap extends SimpleArrayMap<Object, Object> {
    public PropertyMap(int capacity) {
        super(capacity);
    }
}
