package unnamed;

/**
 * Argument checks: Kotlin's (inherited from {@link Intrinsics}), protobuf's notNull and
 * androidx.core's Preconditions.
 */
public final class Checks extends Intrinsics {

    private Checks() {
    }

    /** Returns value; a null value throws NullPointerException with the name as message. */
    public static Object notNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }

    /** Throws IllegalArgumentException with the message unless the condition holds. */
    public static void checkArgument(String message, boolean condition) {
        androidx.core.util.Preconditions.checkArgument(condition, message);
    }

    /** Returns value; a negative value throws IllegalArgumentException. */
    public static int checkNonNegative(int value) {
        return androidx.core.util.Preconditions.checkArgumentNonnegative(value);
    }
}
