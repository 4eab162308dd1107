package unnamed;

import android.view.View;

import com.galvavel.android.CostumeCenterActivity;

/** "TẢI ẢNH" in the costume preview: saves the mod's picture into the gallery. */
public final class RetryClickListener implements View.OnClickListener {
    public final CostumeCenterActivity activity;
    public final String imageUrl;
    public final int kind;

    public RetryClickListener(CostumeCenterActivity activity, String imageUrl, int kind) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.saveImageToGallery(imageUrl);
    }
}
