package unnamed;

/** kotlinx's Dispatchers as the Java code reads it: {@code dispatcher} is the app's Dispatchers.IO ({@link IoDispatcher}). */
public final class Dispatchers {

    public static final CoroutineContext dispatcher = IoDispatcher.INSTANCE;

    private Dispatchers() {
    }
}
