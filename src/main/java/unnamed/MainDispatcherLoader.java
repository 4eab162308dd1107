package unnamed;

import kotlinx.coroutines.Dispatchers;

/** kotlinx's MainDispatcherLoader: {@code dispatcher} is Dispatchers.Main. */
public final class MainDispatcherLoader {

    public static final MainDispatcher dispatcher = new MainDispatcher(Dispatchers.getMain());

    private MainDispatcherLoader() {
    }
}
