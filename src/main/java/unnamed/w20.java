package unnamed;

import java.io.Closeable;

/** Two merged Kotlin facades under their R8 names. */
public final class w20 {

    private w20() {
    }

    /** kotlin.ResultKt.throwOnFailure: rethrows when the resumed value is a failed Result. */
    public static void d0(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** kotlin.io.CloseableKt.closeFinally: closes after a failure, keeping the first error. */
    public static void j(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
