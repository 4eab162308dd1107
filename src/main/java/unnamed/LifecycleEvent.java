package unnamed;

public enum LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    ON_ANY;

    public static final LifecycleEventCompanion Companion = new LifecycleEventCompanion();

    /**
     * Returns the state reached after the event. Downward events land one state lower: ON_STOP
     * gives CREATED and ON_PAUSE gives STARTED.
     */
    public final KPathReference toState() {
        switch (this) {
            case ON_CREATE:
            case ON_STOP:
                return KPathReference.CREATED;
            case ON_START:
            case ON_PAUSE:
                return KPathReference.STARTED;
            case ON_RESUME:
                return KPathReference.RESUMED;
            case ON_DESTROY:
                return KPathReference.DESTROYED;
            default:
                // ON_ANY matches every event and has no single state, so it throws.
                throw new IllegalArgumentException(this + " has no target state");
        }
    }
}
