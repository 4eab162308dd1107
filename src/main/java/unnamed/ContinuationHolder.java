package unnamed;

import kotlinx.coroutines.CancellableContinuation;

/** A suspended coroutine waiting for a dialog's answer (kotlinx's CancellableContinuation). */
public final class ContinuationHolder {

    private final CancellableContinuation<Object> continuation;

    public ContinuationHolder(CancellableContinuation<?> continuation) {
        // Unchecked cast; every answer is passed as a plain Object.
        this.continuation = (CancellableContinuation<Object>) continuation;
    }

    /** True while the coroutine still waits (not resumed, not cancelled). */
    public boolean isActive() {
        return continuation.isActive();
    }

    /** Resumes the coroutine with value as the answer. */
    public void resume(Object value) {
        // Call only while isActive; resuming a continuation a second time throws
        // IllegalStateException.
        continuation.resumeWith(value);
    }
}
