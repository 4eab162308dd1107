/*
 * Abstract view operations that transition code calls: read and set alpha, set bounds and
 * visibility, and map a matrix between a view's local and global coordinates. Subclasses supply
 * the work.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx.transition's ViewUtilsBase (not public).
 */
public abstract class ViewUtilsImpl {
    public abstract float getAlpha(View view);

    public abstract void setAlpha(View view, float alpha);

    public abstract void setBounds(View view, int left, int top, int right, int bottom);

    public abstract void setVisibility(View view, int visibility);

    public abstract void transformMatrixToGlobal(View view, Matrix matrix);

    public abstract void transformMatrixToLocal(ViewGroup view, Matrix matrix);
}
