/*
 * One shadow-drawing step: subclasses draw it on the canvas with the given transform, edge colours
 * and elevation.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Stand-in for material's ShapePath.ShadowCompatOperation.
 */
public abstract class ShadowOp {
    public final Matrix renderMatrix = new Matrix();

    public abstract void draw(Matrix transform, ShadowGradientColors shadowRenderer, int shadowElevation, Canvas canvas);
}
