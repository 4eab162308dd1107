package unnamed;

import java.io.Serializable;

/**
 * The failed case of a Kotlin Result as a value (Kotlin's Result.Failure): it holds the
 * exception. Code that catches into a result creates it as {@link FailureResult}.
 */
public class ResultFailure implements Serializable {

    public final Throwable exception;

    public ResultFailure(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public boolean equals(Object other) {
        // Throwable keeps identity equality, so two failures are equal only when they hold the
        // same exception.
        return other instanceof ResultFailure && exception.equals(((ResultFailure) other).exception);
    }

    @Override
    public int hashCode() {
        return exception.hashCode();
    }

    @Override
    public String toString() {
        // Example: "Failure(java.io.IOException: timeout)".
        return "Failure(" + exception + ")";
    }
}
