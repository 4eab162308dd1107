package unnamed;

/**
 * Runs the dispatcher's fallback when no callback handles a back press.
 */
public final class FallbackCallback implements Runnable {
    public final BackPressedDispatcher dispatcher;

    public FallbackCallback(BackPressedDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        Runnable fallback = this.dispatcher.onBackPressedFallback;
        if (fallback != null) {
            fallback.run();
        }
    }
}
