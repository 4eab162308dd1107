/*
 * Adapter that turns a primitive set into one CryptoPrimitive; primitiveClass and inputClass both
 * report CryptoPrimitive.class.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

public final class CryptoPrimitiveFactory implements PrimitiveAdapter {
    public static final CryptoPrimitiveFactory INSTANCE = new CryptoPrimitiveFactory();

    @Override
    public final Class primitiveClass() {
        return CryptoPrimitive.class;
    }

    @Override
    public final Object wrap(PrimitiveSetState options) {
        // Without a primary entry the set cannot be wrapped: the error is logged and null
        // returned, so callers must handle null.
        if (((PrimitiveEntry) options.primary) == null) {
            Logger.error("no primary in primitive set");
            return null;
        }
        Iterator it2 = ((ConcurrentMap) options.entries).values().iterator();
        while (it2.hasNext()) {
            // Each entry's primitive is cast to CryptoPrimitive, so an entry of another type
            // throws ClassCastException before the new instance is made.
            for (PrimitiveEntry entry : (List<PrimitiveEntry>) it2.next()) {
                CryptoPrimitive value = (CryptoPrimitive) entry.primitive;
            }
        }
        return new CryptoPrimitive();
    }

    @Override
    public final Class inputClass() {
        return CryptoPrimitive.class;
    }
}
