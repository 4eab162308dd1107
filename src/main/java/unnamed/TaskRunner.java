package unnamed;

import kotlinx.coroutines.sync.Semaphore;

/** A permit-limited section (kotlinx's Semaphore) whose permit is handed back by {@link #release()}. */
public final class TaskRunner {

    private final Semaphore semaphore;

    public TaskRunner(Semaphore semaphore) {
        this.semaphore = semaphore;
    }

    /**
     * Call once per acquired permit. A release beyond the acquired count throws
     * IllegalStateException.
     */
    public void release() {
        semaphore.release();
    }
}
