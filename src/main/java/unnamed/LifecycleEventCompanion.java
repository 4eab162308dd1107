package unnamed;

/** The companion object of {@link LifecycleEvent} (Lifecycle.Event.Companion). */
public final class LifecycleEventCompanion {
}
