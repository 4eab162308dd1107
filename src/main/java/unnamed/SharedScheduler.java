package unnamed;

/** The shared pool of Dispatchers.Default, for CPU-bound work. */
public final class SharedScheduler extends Dispatcher {

    public SharedScheduler() {
        super(kotlinx.coroutines.Dispatchers.getDefault());
    }
}
