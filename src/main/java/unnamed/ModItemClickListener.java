package unnamed;

import android.view.View;

import com.galvavel.android.CreationCenterActivity;

/** "TẢI ẢNH" in a centre's preview: saves the mod's picture into the gallery. */
public class ModItemClickListener implements View.OnClickListener {
    public final CreationCenterActivity activity;
    public final String imageUrl;
    public final int kind;

    public ModItemClickListener(CreationCenterActivity activity, String imageUrl, int kind) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // imageUrl is fixed when the listener is built. Each click saves again, and nothing here
        // stops a second save of the same picture.
        activity.saveImageToGallery(imageUrl);
    }
}
