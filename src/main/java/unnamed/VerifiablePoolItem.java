package unnamed;

/**
 * Stand-in for Glide's FactoryPools.Poolable.
 */
public interface VerifiablePoolItem {
    /**
     * The checker whose recycled flag guards this item's use.
     */
    StateChecker getStateVerifier();
}
