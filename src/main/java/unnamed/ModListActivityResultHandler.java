/*
 * Handles the results of activity launches for the mod list screen; kind selects one of five
 * outcomes. Kind 0 tells the activity that a launched activity returned. Kind 1 stores a picked
 * music URI and turns music on. Kind 2 keeps up to three picked background images and reapplies
 * them. Kind 3 records a granted document URI for the current target path. Any higher kind handles
 * a storage permission answer. Both permission paths resume a mod application left pending in
 * pendingMod, pendingFlag and pendingName.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.galvavel.android.ModListActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ModListActivityResultHandler implements Callback {

    public final int kind;
    public final ModListActivity activity;

    public ModListActivityResultHandler(ModListActivity modListActivity, int kind) {
        this.kind = kind;
        this.activity = modListActivity;
    }

    @Override
    public final void onResult(Object result) {
        switch (this.kind) {
            case 0: {
                ActivityResultHolder activityResult = (ActivityResultHolder) result;
                ModListActivity host = this.activity;
                // Throws NullPointerException on a null result before the activity is notified.
                activityResult.getClass();
                host.onActivityReturned();
                return;
            }
            case 1: {
                Uri uri = (Uri) result;
                ModListActivity host = this.activity;
                // A null URI means nothing was picked, and the settings stay unchanged.
                if (uri != null) {
                    try {
                        // Flag 1 asks for read permission, and persisting it lets the URI open
                        // again after a restart. A failure is only logged, so the URI is still
                        // saved.
                        host.getContentResolver().takePersistableUriPermission(uri, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MusicSettings.setMusicUri(host, uri.toString());
                    MusicSettings.setMusicEnabled(host, true);
                    Toast.makeText(host, "Đã chọn nhạc mới!", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            case 2: {
                // backgroundUris belongs to the activity and is edited in place, so
                // applyBackgrounds sees the new set.
                ArrayList backgrounds = this.activity.backgroundUris;
                List bgUris = (List) result;
                ModListActivity host = this.activity;
                // An empty pick leaves the current backgrounds untouched.
                if (!bgUris.isEmpty()) {
                    Iterator it = bgUris.iterator();
                    while (it.hasNext()) {
                        try {
                            // Permission is requested for every picked URI, not only the ones
                            // kept. For example, with five picks all five are processed, the first
                            // three replace the list, and a toast reports the cut.
                            host.getContentResolver().takePersistableUriPermission((Uri) it.next(), 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Only the first three images are kept
                    List firstThree = CollectionsKt.take(bgUris, 3);
                    if (bgUris.size() > 3) {
                        Toast.makeText(host, "Chỉ lấy 3 ảnh đầu tiên!", Toast.LENGTH_SHORT).show();
                    }
                    backgrounds.clear();
                    backgrounds.addAll(firstThree);
                    host.applyBackgrounds();
                    return;
                }
                return;
            }
            case 3: {
                Uri uri = (Uri) result;
                ModListActivity host = this.activity;
                if (uri != null) {
                    try {
                        // Flags 3 combine read and write. Any failure in this block shows an error
                        // toast and skips both the save and the pending mod.
                        host.getContentResolver().takePersistableUriPermission(uri, 3);
                        String targetPath = host.getTargetPath();
                        SharedPreferences prefs = host.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                        // The URI is stored in AppPrefs under a key built from the current target
                        // path, so each path keeps its own grant.
                        prefs.edit().putString(ModListActivity.buildUriKey(targetPath, null, false), uri.toString()).apply();
                        Toast.makeText(host, "Đã cấp quyền truy cập file!", Toast.LENGTH_SHORT).show();
                        host.refreshPermissionState();
                        ModEntry pending = host.pendingMod;
                        if (pending != null) {
                            boolean flag = host.pendingFlag;
                            String name = host.pendingName;
                            // pendingMod is cleared before applyMod so that a later result cannot
                            // apply the same mod again.
                            host.pendingMod = null;
                            host.applyMod(pending, flag, name);
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        Toast.makeText(host, "Lỗi cấp quyền: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
            }
            default: {
                // True means the storage permission was granted.
                boolean booleanValue = ((Boolean) result).booleanValue();
                ModListActivity host = this.activity;
                if (booleanValue) {
                    Toast.makeText(host, "Đã cấp quyền lưu trữ!", Toast.LENGTH_SHORT).show();
                    host.refreshPermissionState();
                    ModEntry pending = host.pendingMod;
                    if (pending != null) {
                        boolean flag = host.pendingFlag;
                        String name = host.pendingName;
                        host.pendingMod = null;
                        host.applyMod(pending, flag, name);
                        return;
                    }
                    return;
                }
                // On denial the pending mod stays stored and is not applied.
                Toast.makeText(host, "Quyền lưu trữ bị từ chối!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
