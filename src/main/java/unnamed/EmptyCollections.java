package unnamed;

import java.util.List;

/** Kotlin's shared empty list (emptyList()). Also named {@link EmptyListInstance}. */
public final class EmptyCollections {

    public static final List EMPTY_LIST = kotlin.collections.CollectionsKt.emptyList();

    private EmptyCollections() {
    }
}
