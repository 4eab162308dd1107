package unnamed;

import android.webkit.WebSettings;

/** API 29-32 WebView setting of the notice page: the page keeps its own dark colours. */
public final class Api29Settings {
    private Api29Settings() {
    }

    @SuppressWarnings("deprecation")
    public static void apply(WebSettings settings) {
        // Deprecated from API 33 and ignored there for newer apps, so Api33Settings covers those
        // devices.
        settings.setForceDark(WebSettings.FORCE_DARK_OFF);
    }
}
