package unnamed;

/**
 * Stand-in for androidx.core's TextDirectionHeuristicsCompat.TextDirectionAlgorithm.
 */
public interface DirectionAlgorithm {
}
