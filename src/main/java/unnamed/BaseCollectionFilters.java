package unnamed;

/** The base R8 gave the Kotlin collections facade that {@link CollectionFilters} extends. */
public abstract class BaseCollectionFilters {
}
