package unnamed;

/** The key an element of a {@link Chain} is found and removed by (CoroutineContext.Key). */
public interface ChainKey {
}
