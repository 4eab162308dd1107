/*
 * Maps a descendant view's bounds into an ancestor ViewGroup's coordinates. computeRect builds a
 * Matrix by walking up from the view to the ancestor. It then maps the Rect through that Matrix
 * and rounds to whole pixels. Each thread caches one Matrix and one RectF in the two ThreadLocals,
 * so after a thread's first call nothing new is allocated.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class DescendantRects {
    public static final ThreadLocal matrixCache = new ThreadLocal();
    public static final ThreadLocal rectFCache = new ThreadLocal();

    public static void getDescendantRect(ViewGroup viewGroup, View view, Rect rect) {
        // The Rect starts as the view's own bounds at the origin, so the result is the view's full
        // area in the ancestor's space.
        rect.set(0, 0, view.getWidth(), view.getHeight());
        computeRect(viewGroup, view, rect);
    }

    public static void transformMatrixToAncestor(ViewParent viewParent, View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        // The recursion runs first so that outer parents' transforms are applied before this
        // view's. It stops at the ancestor or at a parent that is not a View.
        if ((parent instanceof View) && parent != viewParent) {
            View view2 = (View) parent;
            transformMatrixToAncestor(viewParent, view2, matrix);
            // Scrolling a parent shifts its children the opposite way, which is why the scroll
            // values are negated.
            matrix.preTranslate(-view2.getScrollX(), -view2.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        if (!view.getMatrix().isIdentity()) {
            matrix.preConcat(view.getMatrix());
        }
    }

    public static void computeRect(ViewGroup viewGroup, View view, Rect rect) {
        ThreadLocal threadLocal = matrixCache;
        Matrix matrix = (Matrix) threadLocal.get();
        if (matrix == null) {
            matrix = new Matrix();
            threadLocal.set(matrix);
        } else {
            // The cached matrix is reset because transformMatrixToAncestor only pre-multiplies
            // onto whatever it already holds.
            matrix.reset();
        }
        transformMatrixToAncestor(viewGroup, view, matrix);
        ThreadLocal threadLocal2 = rectFCache;
        RectF rectF = (RectF) threadLocal2.get();
        if (rectF == null) {
            rectF = new RectF();
            threadLocal2.set(rectF);
        }
        rectF.set(rect);
        matrix.mapRect(rectF);
        // Adding 0.5 before truncating rounds non-negative coordinates to the nearest integer; for
        // example, 10.6 becomes 11.
        rect.set((int) (rectF.left + 0.5f), (int) (rectF.top + 0.5f), (int) (rectF.right + 0.5f), (int) (rectF.bottom + 0.5f));
    }
}
