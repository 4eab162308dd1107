package unnamed;

/**
 * Stand-in for kotlin.jvm.internal.Reflection, whose factory field is private.
 */
public final class ReflectionSupport {
    /**
     * One shared instance, made when the class loads.
     */
    public static final Object factory = new kotlin.jvm.internal.ReflectionFactory();

    private ReflectionSupport() {
    }
}
