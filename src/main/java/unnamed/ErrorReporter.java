package unnamed;

public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void raise(String message) {
        throw new IllegalArgumentException(message);
    }
}
