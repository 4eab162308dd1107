package unnamed;

/**
 * Library helpers R8 merged into one class: closeFinally (inherited), kotlin.random's range
 * message and kotlinx.coroutines' integer system property.
 */
public final class KotlinHelpers extends Closeables {

    private KotlinHelpers() {
    }

    /** The message of an empty random range, e.g. "Random range is empty: [5, 5)." */
    public static String rangeErrorMessage(int from, int until) {
        return kotlin.random.RandomKt.boundsErrorMessage(from, until);
    }

    public static String rangeErrorMessage(long from, long until) {
        return kotlin.random.RandomKt.boundsErrorMessage(from, until);
    }

    /**
     * The integer system property name, or defaultValue when it is unset; a value that is not a
     * number or is below 1 throws IllegalStateException. defaultsMask is the mask of Kotlin's
     * default arguments: the callers leave the bounds at their defaults (1 to Int.MAX_VALUE).
     */
    public static int systemProp(String name, int defaultValue, int defaultsMask) {
        return kotlinx.coroutines.internal.SystemPropsKt.systemProp(name, defaultValue, 1, Integer.MAX_VALUE);
    }
}
