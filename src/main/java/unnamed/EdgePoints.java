package unnamed;

/**
 * Stand-in for material's ShapePath.PathLineOperation: the end point of a line.
 */
public final class EdgePoints {
    public float x;
    public float y;
}
