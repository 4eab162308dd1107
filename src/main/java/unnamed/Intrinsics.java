package unnamed;

/**
 * Kotlin's runtime checks (kotlin.jvm.internal.Intrinsics, TypeIntrinsics) as static calls. R8
 * left them under several class names ({@link Equality}, {@link ObjectOps}, {@link ObjectChecks},
 * {@link RuntimeChecks}, {@link LateinitChecks}, {@link NullChecks}, {@link CastChecks},
 * {@link Checks}); those inherit these members.
 */
public class Intrinsics {

    protected Intrinsics() {
    }

    /** Null-safe equals. */
    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    /** Throws UninitializedPropertyAccessException for the lateinit property with this name. */
    public static void throwUninitialized(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** Throws the ClassCastException of a failed cast of value to the named Kotlin type. */
    public static void throwCastError(Object value, String typeName) {
        kotlin.jvm.internal.TypeIntrinsics.throwCce(value, typeName);
    }
}
