package unnamed;

import java.util.List;

/** Kotlin's Array.asList. */
public final class ArrayHelpers {

    private ArrayHelpers() {
    }

    /** A fixed-size list view of the array. */
    public static <T> List<T> asList(T[] elements) {
        return kotlin.collections.ArraysKt.asList(elements);
    }
}
