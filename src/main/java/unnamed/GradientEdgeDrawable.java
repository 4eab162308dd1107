/*
 * Draws one straight shadow edge from the pivot point to an edge point. It builds a rectangle as
 * long as that segment and size thick, rotates and moves it into place through a copy of the
 * incoming matrix, and fills it with a three-stop linear gradient running across its thickness.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class GradientEdgeDrawable extends ShadowOp {
    public final EdgePoints point;
    public final float pivotX;
    public final float pivotY;

    public GradientEdgeDrawable(EdgePoints edgePoints, float pivotX, float pivotY) {
        this.point = edgePoints;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    public final float getAngle() {
        EdgePoints edgePoints = this.point;
        // Uses atan of the slope, so the result lies between -90 and 90 degrees. For example,
        // pivot (0,0) and point (2,2) give atan(1) = 45.
        return (float) Math.toDegrees(Math.atan((edgePoints.y - this.pivotY) / (edgePoints.x - this.pivotX)));
    }

    @Override
    public final void draw(Matrix matrix, ShadowGradientColors shadowGradientColors, int size, Canvas canvas) {
        EdgePoints edgePoints = this.point;
        float endY = edgePoints.y;
        float startY = this.pivotY;
        float endX = edgePoints.x;
        float startX = this.pivotX;
        // Length of the segment from pivot to edge point, which becomes the rectangle's width
        // along the local x axis.
        float hypot = (float) Math.hypot(endY - startY, endX - startX);
        RectF rectF = new RectF(0.0f, 0.0f, hypot, 0.0f);
        Matrix matrix2 = this.renderMatrix;
        matrix2.set(matrix);
        // Pre-concatenation applies the rotation to the rectangle first and the translation
        // second. The rectangle turns about its own origin and then lands at the pivot.
        matrix2.preTranslate(startX, startY);
        matrix2.preRotate(getAngle());
        shadowGradientColors.getClass();
        // Together with the offset below, the rectangle spans y = -size to 0, so the shadow band
        // lies on one side of the rotated line.
        rectF.bottom += size;
        rectF.offset(0.0f, -size);
        // The static colour array is shared and overwritten on every draw. It is filled end,
        // middle, start, so the gradient runs from the outer edge toward the line.
        int[] iArr = ShadowGradientColors.EDGE_COLORS;
        iArr[0] = shadowGradientColors.endColor;
        iArr[1] = shadowGradientColors.middleColor;
        iArr[2] = shadowGradientColors.startColor;
        Paint paint = shadowGradientColors.edgePaint;
        float left = rectF.left;
        paint.setShader(new LinearGradient(left, rectF.top, left, rectF.bottom, iArr, ShadowGradientColors.EDGE_POSITIONS, Shader.TileMode.CLAMP));
        // save/restore keeps the concatenated matrix from affecting later drawing on the same
        // canvas.
        canvas.save();
        canvas.concat(matrix2);
        canvas.drawRect(rectF, paint);
        canvas.restore();
    }
}
