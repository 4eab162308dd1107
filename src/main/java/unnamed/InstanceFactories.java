package unnamed;

/**
 * Stand-in for protobuf's NewInstanceSchemas; full is null without the full runtime.
 */
public final class InstanceFactories {
    /**
     * Always non-null, unlike full, so code choosing a factory can rely on this one.
     */
    public static final InstanceFactory lite = new InstanceFactory();
    public static final InstanceFactory full = null;

    private InstanceFactories() {
    }
}
