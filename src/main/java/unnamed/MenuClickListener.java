package unnamed;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import com.galvavel.android.MainActivity;
import com.galvavel.android.SettingsActivity;
import com.google.android.material.card.MaterialCardView;

/**
 * Main menu buttons: 0 Free Fire card, 1 Free Fire MAX card, 2 Settings, 3 banner.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int id;

    public MenuClickListener(MainActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            // Both cards share the outline step; only the code passed to the check differs.
            case 0:
            case 1:
                // The tapped card is outlined in cyan until the next onResume resets both cards.
                if (view instanceof MaterialCardView) {
                    ((MaterialCardView) view).setStrokeColor(ColorStateList.valueOf(Color.parseColor("#00D8FF")));
                }
                // The cyan outline stays until onResume, so it marks which card was tapped while
                // the check runs.
                activity.startDataCheck(id == 0 ? "FFTH" : "FFMAX");
                return;
            case 2:
                // Through the launcher, so a changed config version comes back to LauncherCallback 2.
                activity.activityLauncher.launch(new Intent(activity, SettingsActivity.class));
                return;
            default:
                // Every other id, not only 3, opens the banner link.
                activity.openLink(activity.bannerUrl);
        }
    }
}
