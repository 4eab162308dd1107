package unnamed;

/**
 * material's R.styleable.MaterialCalendarItem.
 */
public final class StyleAttrs {
    public static final int[] MaterialCalendarItem = com.google.android.material.R.styleable.MaterialCalendarItem;

    private StyleAttrs() {
    }
}
