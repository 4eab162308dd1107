package unnamed;

import java.util.Collections;
import java.util.List;

/** Kotlin's buildList pieces and listOf. */
public final class ListBuilders {

    private ListBuilders() {
    }

    /** An empty list to fill inside buildList. */
    public static CredentialList newBuilder() {
        return new CredentialList();
    }

    /** The finished, read-only list of a builder. */
    public static <T> List<T> build(List<T> builder) {
        return Collections.unmodifiableList(builder);
    }

    /** A read-only list of one element. */
    public static <T> List<T> listOf(T element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }
}
