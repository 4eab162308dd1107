package unnamed;

/** The states of a lifecycle, in order (androidx.lifecycle's Lifecycle.State). */
public enum KPathReference {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
