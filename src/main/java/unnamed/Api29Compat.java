/*
 * Two steps for PrecomputedText layout params: create a builder from a TextPaint, optionally
 * configure it, then build it.
 */
package unnamed;

import android.text.PrecomputedText;
import android.text.TextPaint;

public final class Api29Compat {
    private Api29Compat() {
    }

    public static PrecomputedText.Params.Builder newParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static PrecomputedText.Params buildParams(PrecomputedText.Params.Builder builder) {
        return builder.build();
    }
}
