/*
 * Casts an Object to Icon and returns its type; a non-Icon throws.
 */
package unnamed;

import android.graphics.drawable.Icon;

public final class Api28Compat {
    private Api28Compat() {
    }

    public static int getIconType(Object icon) {
        return ((Icon) icon).getType();
    }
}
