package unnamed;

/** Kotlin's Result.exceptionOrNull for results kept as values. */
public class ResultHelper {

    protected ResultHelper() {
    }

    /**
     * The exception of a failed result (a {@link ResultFailure} or Kotlin's own Result.Failure),
     * null for a success value.
     */
    public static Throwable exceptionOrNull(Object result) {
        // Both failure types are checked, so results from Kotlin's Result and from this package
        // report their exception alike.
        if (result instanceof ResultFailure) {
            return ((ResultFailure) result).exception;
        }
        if (result instanceof kotlin.Result.Failure) {
            return ((kotlin.Result.Failure) result).exception;
        }
        // Anything else, null included, counts as a success.
        return null;
    }
}
