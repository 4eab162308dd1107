package unnamed;

import java.util.ArrayDeque;

/**
 * The registered handlers, newest first, and whether any of them is enabled.
 */
public final class CallbackQueue {
    public final ArrayDeque deque = new ArrayDeque();
    public boolean hasEnabledCallbacks;

    public void update() {
        // An empty deque leaves this false; one enabled handler is enough to make it true.
        boolean enabled = false;
        for (Object handler : this.deque) {
            enabled |= ((CallbackHandler) handler).enabled;
        }
        this.hasEnabledCallbacks = enabled;
    }
}
