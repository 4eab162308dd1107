package unnamed;

/** Kotlin's collectionSizeOrDefault, a capacity hint for a list built from an Iterable. */
public final class CollectionHelpers {

    private CollectionHelpers() {
    }

    /** The size of a Collection, otherwise defaultSize. */
    public static int collectionSizeOrDefault(Iterable<?> elements, int defaultSize) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(elements, defaultSize);
    }
}
