package unnamed;

/**
 * Stand-in for Glide's FactoryPools.Factory. Kind 6, the only one used, makes RefCountedResource.
 */
public final class PooledObjectFactory {
    public final int kind;

    public PooledObjectFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Always a fresh RefCountedResource, whatever kind holds; never null.
     */
    public Object create() {
        return new RefCountedResource();
    }
}
