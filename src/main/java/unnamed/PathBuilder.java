package unnamed;

import com.google.android.material.shape.ShapePath;

/**
 * material's ShapePath.
 */
public class PathBuilder extends ShapePath {
}
