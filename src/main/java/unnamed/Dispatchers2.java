package unnamed;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

/** Dispatchers.Main, the UI thread. */
public final class Dispatchers2 {

    public static final MainCoroutineDispatcher main = Dispatchers.getMain();

    private Dispatchers2() {
    }
}
