package unnamed;

/** Called with the cause when a job completes or is cancelled (kotlinx's CompletionHandler). */
public interface ErrorHandler {

    void handleError(Throwable cause);
}
