package unnamed;

import android.view.View;

import com.galvavel.android.NativeLib;

/** Links of the key dialog: 0 = the get-key page, 1 = the guide video. */
public final class GuideClickListener implements View.OnClickListener {
    public final NativeLib lib;
    public final int id;

    public GuideClickListener(NativeLib lib, int id) {
        this.lib = lib;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        if (id == 0) {
            NativeLib.openGetKeyPage(lib);
        } else {
            NativeLib.openGuideVideo(lib);
        }
    }
}
