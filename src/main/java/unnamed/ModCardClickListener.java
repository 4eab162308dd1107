/*
 * Click listener with two behaviours chosen by the constructor used. Mode 0, set on a mod card,
 * builds an image-preview dialog in code from the card's JSON, with a close button, an
 * image-download button and, when a settings id exists, an install button. That install button
 * gets a mode-1 listener bound to the same dialog. Mode 1 dismisses the dialog and hands the
 * stored strings to InstallModAction through ActivityTasks.run.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.galvavel.android.ModCenterActivity;

import honghac.mod.com.R;

import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;

import kotlin.text.StringsKt;

public final class ModCardClickListener implements View.OnClickListener {
    /**
     * 0 or 1, fixed by the constructor; onClick treats any value other than 0 as mode 1.
     */
    public final int mode;
    public final ModCenterActivity activity;
    public final String imageUrl;
    public final Object data;
    public final String settingsId;
    public final String gameVersion;
    public final String downloadUrl;

    // Mode 1: Cho nút "Cài đặt Mod" bọc bên trong Popup Ảnh
    public ModCardClickListener(AlertDialog dialog, ModCenterActivity activity, String imageUrl, String settingsId, String gameVersion, String downloadUrl) {
        this.mode = 1;
        // Mode 1 keeps the dialog in data so the click can close it before installing.
        this.data = dialog;
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.settingsId = settingsId;
        this.gameVersion = gameVersion;
        this.downloadUrl = downloadUrl;
    }

    // Mode 0: Cho thẻ Card bung ra trước
    public ModCardClickListener(ModCenterActivity activity, String imageUrl, JSONObject modObj, String settingsId, String gameVersion, String downloadUrl) {
        this.mode = 0;
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.data = modObj;
        this.settingsId = settingsId;
        this.gameVersion = gameVersion;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public final void onClick(View v) {
        // The mode fixes the type of data: a JSONObject for 0, an AlertDialog otherwise.
        int mode = this.mode;
        Object data = this.data;

        switch (mode) {
            case 0:
                JSONObject modObj = (JSONObject) data;
                String modName = ModCenterActivity.getModName(modObj);
                String thisGameVer = gameVersion;
                // optString yields an empty string when the JSON lacks game_version, so this is
                // never null.
                String parsedGameVer = modObj.optString("game_version");

                // With a blank image URL the click does nothing: no dialog is built.
                if (!StringsKt.isBlank(imageUrl)) {
                    ModCenterActivity a = this.activity;
                    // Sizes below are dp values scaled by density and truncated to int; at density
                    // 2.0 the 18dp side padding becomes 36px and the 14dp vertical padding 28px.
                    float d = a.getResources().getDisplayMetrics().density;

                    LinearLayout m = new LinearLayout(a);
                    m.setOrientation(LinearLayout.VERTICAL);
                    int p = (int)(18 * d);
                    int pv = (int)(14 * d);
                    m.setPadding(p, pv, p, pv);

                    TextView tv = new TextView(a);
                    // A blank mod name falls back to a fixed heading.
                    tv.setText(StringsKt.isBlank(modName) ? "CHI TIẾT ẢNH MOD" : modName);
                    tv.setTextColor(Color.WHITE);
                    tv.setTextSize(18);
                    tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(0, 0, 0, pv);
                    m.addView(tv);

                    MaterialCardView cv = new MaterialCardView(a);
                    cv.setRadius(12 * d);
                    cv.setStrokeColor(Color.parseColor("#334155"));
                    cv.setStrokeWidth((int)(1 * d));
                    cv.setCardElevation(0);
                    cv.setCardBackgroundColor(Color.parseColor("#16263B"));

                    ImageView iv = new ImageView(a);
                    // The height is fixed at 220dp.
                    FrameLayout.LayoutParams ivp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(220 * d));
                    iv.setLayoutParams(ivp);
                    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // The image is loaded through the activity's loadThumbnail into this
                    // fixed-height view.
                    a.loadThumbnail(iv, imageUrl);
                    cv.addView(iv);
                    m.addView(cv);

                    LinearLayout bl = new LinearLayout(a);
                    bl.setOrientation(LinearLayout.HORIZONTAL);
                    bl.setGravity(Gravity.CENTER);
                    int bp = (int)(16 * d);
                    bl.setPadding(0, bp, 0, 0);

                    TextView bc = new TextView(a);
                    bc.setText("ĐÓNG");
                    bc.setGravity(Gravity.CENTER);
                    bc.setBackground(a.getDrawable(R.drawable.bg_gaming_input));
                    bc.setTextColor(Color.parseColor("#A8B3C5"));
                    bc.setTextSize(14);
                    bc.setTypeface(bc.getTypeface(), Typeface.BOLD);
                    bc.setPadding(bp, 0, bp, 0);
                    bc.setClickable(true);
                    bc.setFocusable(true);
                    // Width 0 with weight 1 makes the close and download buttons share the row
                    // equally; the 10dp right margin spaces close from download.
                    LinearLayout.LayoutParams bcp = new LinearLayout.LayoutParams(0, (int)(38 * d), 1f);
                    bcp.rightMargin = (int)(10 * d);
                    bc.setLayoutParams(bcp);

                    TextView bd = new TextView(a);
                    bd.setText("TẢI ẢNH");
                    bd.setGravity(Gravity.CENTER);
                    bd.setBackground(a.getDrawable(R.drawable.bg_gaming_input));
                    bd.setTextColor(Color.WHITE);
                    bd.setTextSize(14);
                    bd.setTypeface(bd.getTypeface(), Typeface.BOLD);
                    bd.setPadding(bp, 0, bp, 0);
                    bd.setClickable(true);
                    bd.setFocusable(true);
                    LinearLayout.LayoutParams bdp = new LinearLayout.LayoutParams(0, (int)(38 * d), 1f);
                    bd.setLayoutParams(bdp);

                    bl.addView(bc);
                    bl.addView(bd);
                    m.addView(bl);

                    // params.view is set before create so the dialog is built around the layout m.
                    DialogBuilder dialogBuilder = new DialogBuilder(a);
                    dialogBuilder.params.view = m;
                    AlertDialog dialog = dialogBuilder.create();
                    // The close button's listener needs the dialog object, so it can only be bound
                    // after create.
                    dialog.setOnShowListener(new DialogWindowStyler(dialog, a, 2));
                    bc.setOnClickListener(new DismissClickListener(dialog, 2));
                    bd.setOnClickListener(new ModItemClickListener(a, imageUrl, 1));

                    // The install button exists only when settingsId is non-blank; otherwise the
                    // row holds just close and download.
                    if (!StringsKt.isBlank(this.settingsId)) {
                        TextView bs = new TextView(a);
                        bs.setText("CÀI ĐẶT MOD");
                        bs.setGravity(Gravity.CENTER);
                        bs.setBackground(a.getDrawable(R.drawable.bg_btn_gaming_gradient));
                        bs.setTextColor(Color.WHITE);
                        bs.setTextSize(14);
                        bs.setTypeface(bs.getTypeface(), Typeface.BOLD);
                        bs.setPadding(bp, 0, bp, 0);
                        bs.setClickable(true);
                        bs.setFocusable(true);

                        // The install button's listener uses the mode-1 constructor with this
                        // dialog, so tapping it closes the preview and starts the install.
                        bs.setOnClickListener(new ModCardClickListener(dialog, a, thisGameVer, settingsId, downloadUrl, parsedGameVer));

                        // bdp is the same params object already set on the download button and the
                        // dialog is not shown yet, so this margin takes effect at first layout and
                        // separates download from install.
                        bdp.rightMargin = (int)(10 * d);
                        // Weight 1.2 against 1 and 1 gives install 1.2/3.2 of the space left after
                        // margins, 37.5%, and each other button 31.25%.
                        LinearLayout.LayoutParams bsp = new LinearLayout.LayoutParams(0, (int)(38 * d), 1.2f);
                        bs.setLayoutParams(bsp);
                        bl.addView(bs);
                    }
                    // show runs last, after every button and listener is in place.
                    dialog.show();
                }
                break;

            default:
                AlertDialog dialog = (AlertDialog) data;
                // The preview is dismissed before the install action is handed to
                // ActivityTasks.run, so it does not stay over the install flow.
                dialog.dismiss();
                ActivityTasks.run(this.activity, new InstallModAction(this.activity, this.imageUrl, this.settingsId, this.gameVersion, this.downloadUrl, 0));
                break;
        }
    }
}
