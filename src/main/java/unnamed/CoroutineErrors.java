package unnamed;

/** Kotlin's error(), check() and require() failures as R8 outlined them; every member throws. */
public final class CoroutineErrors {

    private CoroutineErrors() {
    }

    /** error(message): throws IllegalStateException. */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    /** A failed check(): throws IllegalStateException. */
    public static void fail() {
        throw new IllegalStateException("Check failed.");
    }

    /** error(message) for a server error reply: throws IllegalStateException. */
    public static void showError(String message) {
        throw new IllegalStateException(message);
    }

    /** require(false) { message }: throws IllegalArgumentException. */
    public static void reportIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Throws IllegalArgumentException with the message followed by the value. */
    public static void format(Object value, String message) {
        throw new IllegalArgumentException(message + value);
    }
}
