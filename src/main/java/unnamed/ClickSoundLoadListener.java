package unnamed;

import android.media.SoundPool;

/** Marks the click sound ready once SoundPool has loaded it (status 0 is success). */
public final class ClickSoundLoadListener implements SoundPool.OnLoadCompleteListener {

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Any other status leaves the flag as it was; sampleId is not checked.
        if (status == 0) {
            ScreenStatics.clickSoundLoaded = true;
        }
    }
}
