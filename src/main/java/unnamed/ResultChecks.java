package unnamed;

/** Kotlin's ResultKt.throwOnFailure: the first step of a coroutine body on resumption. */
public final class ResultChecks {

    private ResultChecks() {
    }

    /** Rethrows the exception when the value a coroutine was resumed with is a failure. */
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
