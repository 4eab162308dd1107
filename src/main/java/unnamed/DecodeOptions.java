package unnamed;

import java.util.Set;

/**
 * One holder shared by two copies: the state of androidx.activity's back dispatcher (fallback,
 * handler queue and callback sets); Glide's copied loader factories only pass it on.
 */
public final class DecodeOptions {
    public FallbackCallback fallback;
    public CallbackQueue queue;
    public Set callbacks;
    public Set otherCallbacks;

    public void registerCallback(CallbackOwner callback) {
        // otherCallbacks must be assigned first, or this throws NullPointerException.
        this.otherCallbacks.add(callback);
    }
}
