package unnamed;

import android.view.View;

import com.google.android.material.internal.ViewUtils;

/**
 * Stand-in for material's ViewUtils.OnApplyWindowInsetsListener: gets the insets with the view's
 * padding from before any insets; returns the insets unchanged unless overridden.
 */
public interface InsetsListener {
    default WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets, ViewUtils.RelativePadding initialPadding) {
        return insets;
    }

    default CompatInsets onApplyWindowInsets(View view, CompatInsets insets, ViewUtils.RelativePadding initialPadding) {
        return insets;
    }
}
