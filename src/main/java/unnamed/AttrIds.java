/*
 * Exposes constraintlayout's Variant attribute array under this code's own name.
 */
package unnamed;

/**
 * constraintlayout's R.styleable.Variant.
 */
public final class AttrIds {
    public static final int[] LAYOUT_BOUNDS_ATTRS = androidx.constraintlayout.widget.R.styleable.Variant;

    private AttrIds() {
    }
}
