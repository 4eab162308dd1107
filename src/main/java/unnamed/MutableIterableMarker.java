package unnamed;

/** Marks a mutable Kotlin iterable type (Kotlin's KMutableIterable). */
public interface MutableIterableMarker {
}
