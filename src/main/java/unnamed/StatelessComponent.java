package unnamed;

/**
 * Marks the copied Glide parts that keep no state (UnitTransformation and the like).
 */
public interface StatelessComponent {
}
