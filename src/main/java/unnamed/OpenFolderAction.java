/*
 * Handles a tap on a mod-list card that is not a folder. A missing or blank link shows a toast and
 * stops. An item of type "link" is opened by an app that can view the URI. Any other item is
 * handed to the activity's installMod.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.galvavel.android.ModListActivity;

/** What a tap on a card that is not a folder does: open a link, or install the mod. */
public final class OpenFolderAction implements Runnable {
    public final ModListActivity activity;
    public final ClickItem item;
    public final int kind;

    public OpenFolderAction(ModListActivity activity, ClickItem item, int kind) {
        this.activity = activity;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (item.link == null || item.link.trim().isEmpty()) {
            Toast.makeText(activity, "Mod này chưa có link tải!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the exact type "link" opens a viewer; any other type, null included, goes on to the
        // installer.
        if ("link".equals(item.type)) {
            try {
                // startActivity throws when no installed app can handle the URI; the catch shows a
                // toast instead of crashing.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.link)));
            } catch (Exception e) {
                Toast.makeText(activity, "Không thể mở liên kết!", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        activity.installMod(item);
    }
}
