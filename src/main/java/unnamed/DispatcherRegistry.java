package unnamed;

/** kotlinx's default dispatcher (Dispatchers.Default). */
public final class DispatcherRegistry {

    public static final SharedScheduler defaultDispatcher = new SharedScheduler();

    private DispatcherRegistry() {
    }
}
