package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.galvavel.android.ModListActivity;

import androidx.appcompat.app.AlertDialog;

/** The Shizuku guide's backup download: opens the shizuku_url setting and closes the guide. */
public final class DownloadClickListener implements View.OnClickListener {
    public final int kind;
    public final AlertDialog dialog;
    public final ModListActivity activity;

    public DownloadClickListener(int kind, AlertDialog dialog, ModListActivity activity) {
        this.kind = kind;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String url = activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("shizuku_url", "");
        if (url == null || url.trim().isEmpty()) {
            Toast.makeText(activity, "Chưa có link tải dự phòng!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
            dialog.dismiss();
        } catch (Exception e) {
            Toast.makeText(activity, "Không thể mở link tải!", Toast.LENGTH_SHORT).show();
        }
    }
}
