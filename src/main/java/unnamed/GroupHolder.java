package unnamed;

/**
 * Marks a wrapper around other factories.
 */
public interface GroupHolder {
}
