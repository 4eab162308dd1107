package unnamed;

import android.view.View;

import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.search.SearchBar;

/**
 * Stand-in for material's SearchViewAnimationHelper as its expand/collapse listener reads it.
 */
public final class SearchExpansionState {
    public View contentView;
    public SearchBar searchBar;
    public ClippableRoundedCornerLayout roundedLayout;
    public final Helper helper = new Helper();

    /** Holds the view the running transition targets. */
    public static final class Helper {
        /**
         * Untyped; readers cast it to the view they expect.
         */
        public Object target;
    }

    /** Fades the content with the progress of the expansion (0 collapsed, 1 expanded). */
    public static void applyProgress(SearchExpansionState state, float progress) {
        // Alpha equals progress, so halfway (0.5) leaves the content half transparent; nothing
        // here clamps values outside 0..1.
        state.contentView.setAlpha(progress);
    }
}
