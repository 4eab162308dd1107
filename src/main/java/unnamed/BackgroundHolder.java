package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A screen that shows a downloaded picture (SuspendTask.kt loadImageInto): the decoded bitmap
 * (null when undecodable) or, when the download fails, its own fallback resource.
 */
public interface BackgroundHolder {
    /**
     * Implementations must accept a null bitmap; it arrives when decoding fails.
     */
    void applyBitmap(ImageView target, Bitmap bitmap);

    void applyResource(ImageView target);
}
