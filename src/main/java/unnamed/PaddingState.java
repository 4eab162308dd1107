package unnamed;

/**
 * RelativePadding with its top edge.
 */
public class PaddingState extends PaddingSnapshot {
    public int top;
}
