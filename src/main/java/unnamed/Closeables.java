package unnamed;

import java.io.Closeable;

/**
 * Kotlin's {@code use} ending as a static call (kotlin.io.CloseableKt.closeFinally). Also under
 * the names {@link CloseableKt} and {@link KotlinHelpers}, which inherit it.
 */
public class Closeables {

    protected Closeables() {
    }

    /** Closes after the block failed with cause; an error from close is added to cause. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
