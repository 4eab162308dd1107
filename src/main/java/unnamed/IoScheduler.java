package unnamed;

/** The unbounded pool under Dispatchers.IO, from which limited views are taken. */
public final class IoScheduler extends Dispatcher {

    public static final IoScheduler INSTANCE = new IoScheduler();

    private IoScheduler() {
        super(kotlinx.coroutines.Dispatchers.getIO());
    }

    /** A view of the IO pool that runs at most parallelism blocks at once. */
    public Dispatcher limitedParallelism(int parallelism) {
        // Each call makes a new view with its own limit, and the views share the one IO pool. No
        // name is given to the view.
        return new Dispatcher(delegate.limitedParallelism(parallelism, null));
    }
}
