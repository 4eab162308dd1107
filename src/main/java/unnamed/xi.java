package unnamed;

import java.util.List;

/** Kotlin's ArraysKt.asList under its R8 name. */
public final class xi {

    private xi() {
    }

    public static <T> List<T> X(T[] elements) {
        return kotlin.collections.ArraysKt.asList(elements);
    }
}
