package unnamed;

import android.graphics.Bitmap;

/**
 * Stand-in for Glide's BitmapPool, as far as the copied no-op pool implements it.
 */
public interface BitmapProvider {
    Bitmap get(int width, int height, Bitmap.Config config);

    /**
     * Unlike get, the returned bitmap's pixels are not promised to be cleared.
     */
    Bitmap getDirty(int width, int height, Bitmap.Config config);

    void put(Bitmap bitmap);

    void trimMemory(int level);

    void clearMemory();
}
