package unnamed;

import android.view.View;

import com.galvavel.android.ModCenterActivity;

/** "TẢI ẢNH" in the Bom Keo preview: saves the mod's picture into the gallery. */
public final class ModItemClickListener implements View.OnClickListener {
    public final ModCenterActivity activity;
    public final String imageUrl;
    public final int kind;

    public ModItemClickListener(ModCenterActivity activity, String imageUrl, int kind) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.saveImageToGallery(imageUrl);
    }
}
