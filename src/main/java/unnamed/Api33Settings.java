package unnamed;

import android.webkit.WebSettings;

/** API 33+ WebView setting of the notice page: the page keeps its own dark colours. */
public final class Api33Settings {
    private Api33Settings() {
    }

    public static void apply(WebSettings settings) {
        // false stops WebView from darkening the page itself under a dark theme.
        settings.setAlgorithmicDarkeningAllowed(false);
    }
}
