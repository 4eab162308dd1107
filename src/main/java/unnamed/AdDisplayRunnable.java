/*
 * Shows one ad as a dialog: its title, its image with a fallback drawable, a close button, and a
 * button that opens the link only when the ad has one.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import honghac.mod.com.R;

/** Shows one ad of the rotation as a dialog: its picture, and a button that opens its link. */
public final class AdDisplayRunnable implements Runnable {
    public final int kind;
    public final Activity activity;
    public final AdInfo ad;

    public AdDisplayRunnable(int kind, Activity activity, AdInfo ad) {
        this.kind = kind;
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void run() {
        // A closing screen cannot host a dialog, so the ad is skipped.
        if (activity.isFinishing()) {
            return;
        }
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        ModFolderAdapter.loadImage(activity, image, ad.imageUrl, R.drawable.bg_gaming_search);
        DialogBuilder builder = new DialogBuilder(activity);
        builder.params.title = ad.title;
        builder.params.view = image;
        // A null or whitespace-only link leaves only the close button.
        if (ad.link != null && !ad.link.trim().isEmpty()) {
            builder.setPositiveButton("XEM NGAY", (dialog, which) -> {
                // Starting the view intent can throw, for example when no app handles the link;
                // the failure becomes a toast instead of a crash.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)));
                } catch (Exception e) {
                    Toast.makeText(activity, "Không thể mở liên kết!", Toast.LENGTH_SHORT).show();
                }
            });
        }
        builder.setNegativeButton("ĐÓNG", null);
        builder.show();
    }
}
