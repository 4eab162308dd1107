package unnamed;

/** A failed result holding the caught exception; see {@link ResultFailure}. */
public final class FailureResult extends ResultFailure {

    public FailureResult(Throwable exception) {
        super(exception);
    }
}
