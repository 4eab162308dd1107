/*
 * Implements a Kotlin function whose behavior is chosen by kind. Kind 0 handles a tapped
 * ClickItem; any other kind starts a given Intent, but only when the user is signed in. For a
 * tapped item, an ad may be shown first. A folder then opens a new ModListActivity for that
 * folder, and any other item goes through ModItems.runAction. The ad decision reads and updates
 * static AdRotator fields shared by every call.
 */
package unnamed;

import android.content.Intent;

import com.galvavel.android.ModListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ModItemClickHandler implements Function1<Object, Object> {

    public final int kind;
    public final ModListActivity activity;

    public ModItemClickHandler(ModListActivity modListActivity, int kind) {
        this.kind = kind;
        this.activity = modListActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;

        ModListActivity activity = this.activity;
        switch (kind) {
            case 0:
                final ClickItem item = (ClickItem) obj;

                AdInfo nextAd = null;
                AdInfo incomingAdInfo = null;

                // 1. Quảng cáo
                if (AdRotator.enabled && !AdRotator.ads.isEmpty()) {
                    long now = System.currentTimeMillis();
                    // Ads are rate-limited in two steps: at least 10 seconds must pass since the
                    // last ad, and then the counter must reach the threshold. With a threshold of
                    // 3, every third tap made after the wait shows an ad. Taps within the 10
                    // seconds do not advance the counter.
                    if (now - AdRotator.lastShownTime >= 10000L) {
                        AdRotator.counter++;
                        if (AdRotator.counter >= AdRotator.threshold) {
                            if (!AdRotator.ads.isEmpty()) {
                                nextAd = (AdInfo) AdRotator.ads.get(AdRotator.index);
                                // The index wraps modulo the list size, so ads are shown in list
                                // order, cycling back to the start.
                                AdRotator.index = (AdRotator.index + 1) % AdRotator.ads.size();
                            }
                            incomingAdInfo = nextAd;
                            if (incomingAdInfo != null) {
                                // Posted through runOnUiThread so the ad is displayed on the main
                                // thread, whichever thread invokes this.
                                activity.runOnUiThread(new AdDisplayRunnable(2, activity, incomingAdInfo));
                            }
                            // Resetting both values after a show restarts the 10-second wait and
                            // the threshold count together.
                            AdRotator.counter = 0;
                            AdRotator.lastShownTime = System.currentTimeMillis();
                        }
                    }
                }
                // 2. Điều hướng thư mục hoặc truy cập nội dung
                if (item.isFolder) {
                    Intent intent = new Intent(activity, ModListActivity.class);
                    // The new screen receives the current game plus this folder's id and title as
                    // extras.
                    intent.putExtra("EXTRA_GAME", activity.game);
                    intent.putExtra("EXTRA_FOLDER_ID", item.id);
                    intent.putExtra("EXTRA_FOLDER_NAME", item.title);
                    activity.startActivity(intent);
                } else {
                    ModItems.runAction(activity, new OpenFolderAction(activity, item, 0));
                }
                return unit;

            default:
                final Intent editorIntent = (Intent) obj;

                // When the user is not signed in, a dialog appears instead and the intent is not
                // started, so the user must trigger it again after signing in.
                if (!activity.isLoggedIn()) {
                    DialogBuilder dialogBuilder = new DialogBuilder(activity);
                    DialogParams params = dialogBuilder.params;
                    params.title = "Yêu cầu đăng nhập";
                    params.message = "Đăng nhập để sử dụng tính năng tạo mod.";
                    dialogBuilder.setPositiveButton("ĐĂNG NHẬP", new SignInClickListener(activity, 2));
                    dialogBuilder.setNegativeButton("HỦY", null);
                    dialogBuilder.show();
                } else {
                    activity.startActivity(editorIntent);
                }
                return unit;
        }
    }
}
