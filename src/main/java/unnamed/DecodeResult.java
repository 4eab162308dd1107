package unnamed;

/** Result of checking a picked image: whether it may be used, and the text to show either way. */
public final class DecodeResult {
    public final boolean success;
    /**
     * Set on both outcomes, so it can be shown without checking success.
     */
    public final String message;

    public DecodeResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
