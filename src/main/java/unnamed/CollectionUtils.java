package unnamed;

import java.util.Collection;
import java.util.List;

/** Kotlin's collection extensions, with the argument order R8 gave their outlines. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** The first n elements (all of them when there are fewer), as a new list. */
    public static <T> List<T> take(int n, Iterable<T> elements) {
        return kotlin.collections.CollectionsKt.take(elements, n);
    }

    /** A new list of first's elements followed by second's. */
    public static <T> List<T> plus(Collection<T> first, Iterable<T> second) {
        return kotlin.collections.CollectionsKt.plus(first, second);
    }

    /** The element at index, or null when the index is outside the list. */
    public static <T> T getOrNull(int index, List<T> list) {
        return kotlin.collections.CollectionsKt.getOrNull(list, index);
    }
}
