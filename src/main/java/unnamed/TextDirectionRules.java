package unnamed;

/**
 * Stand-in for androidx.core's TextDirectionHeuristicsCompat; defaultHeuristic is its LTR rule
 * (no algorithm, left to right).
 */
public final class TextDirectionRules {
    /**
     * One shared instance for all callers. It holds no algorithm.
     */
    public static final BottomSheetInsetsListener defaultHeuristic = new BottomSheetInsetsListener((DirectionAlgorithm) null, false);

    private TextDirectionRules() {
    }
}
