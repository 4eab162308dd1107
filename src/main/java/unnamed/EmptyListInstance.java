package unnamed;

import java.util.List;

/** Kotlin's shared empty list; the same object as {@link EmptyCollections#EMPTY_LIST}. */
public final class EmptyListInstance {

    public static final List INSTANCE = EmptyCollections.EMPTY_LIST;

    private EmptyListInstance() {
    }
}
