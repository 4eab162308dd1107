package unnamed;

import com.bumptech.glide.util.Util;

public final class EqualityUtils {
    private EqualityUtils() {
    }

    public static boolean bothNullOrEqual(Object a, Object b) {
        return Util.bothNullOrEqual(a, b);
    }
}
