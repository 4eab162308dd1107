package unnamed;

import java.util.List;

/** Kotlin's Intrinsics and CollectionsKt merged under R8 names. */
public final class e60 {

    private e60() {
    }

    /** Throws UninitializedPropertyAccessException for the lateinit property with this name. */
    public static void S(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** Null-safe equals. */
    public static boolean f(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    /** A read-only list of one element. */
    public static <T> List<T> I(T element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }
}
