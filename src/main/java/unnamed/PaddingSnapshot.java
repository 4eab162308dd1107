package unnamed;

/**
 * Stand-in for material's ViewUtils.RelativePadding: a view's relative padding.
 */
public class PaddingSnapshot {
    public int start;
    public int end;
    public int bottom;
}
