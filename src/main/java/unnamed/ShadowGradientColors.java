package unnamed;

import android.graphics.Paint;

/**
 * Stand-in for material's ShadowRenderer (its fields are private): the edge shadow colours and
 * the paint that draws them.
 */
public final class ShadowGradientColors {
    /**
     * One colour per stop in EDGE_POSITIONS (start, middle, end), so both arrays keep length 3.
     */
    public static final int[] EDGE_COLORS = new int[3];
    public static final float[] EDGE_POSITIONS = {0.0f, 0.5f, 1.0f};

    public final Paint edgePaint = new Paint();
    public int startColor;
    public int middleColor;
    public int endColor;
}
