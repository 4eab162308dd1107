package unnamed;

import androidx.constraintlayout.core.motion.utils.MonotonicCurveFit;

/**
 * A custom wave shape: constraintlayout's MonotonicCurveFit read on its first dimension.
 */
public final class CustomCurve {
    public final MonotonicCurveFit curve;

    public CustomCurve(double[] positions, double[][] values) {
        this.curve = new MonotonicCurveFit(positions, values);
    }

    public double valueAt(double position) {
        // Dimension 0 only; positions must be increasing, and values holds one row per position.
        return this.curve.getPos(position, 0);
    }
}
