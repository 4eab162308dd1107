package unnamed;

/** Marks a read-only Kotlin collection type (Kotlin's KMappedMarker). */
public interface CollectionMarker {
}
