/*
 * Handles a click on a costume item, with the action set by mode. Modes 0 and 1 do the same thing:
 * they read package_name from the item JSON and call activity.startInstall with the stored URLs
 * and mod name. Any other mode builds a preview dialog in code. It has a title, a card with a
 * thumbnail loaded from imageUrl, and a row with close and download buttons, plus an install
 * button when installUrl is not blank. Every size is a dp value multiplied by the screen density.
 * Button listeners are attached after the AlertDialog is created so they can refer to it.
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
import com.galvavel.android.CostumeCenterActivity;

import honghac.mod.com.R;

import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;

import kotlin.text.StringsKt;

public final class CostumeItemClickListener implements View.OnClickListener {
    /**
     * Values 0 and 1 install at once. Every other value opens the preview dialog.
     */
    public final int mode;
    public final CostumeCenterActivity activity;
    public final String imageUrl;
    public final String installUrl;
    public final String modName;
    public final String fileUrl;
    /**
     * Read for package_name, game_version and by CostumeCenterActivity.readModName.
     */
    public final JSONObject itemData;

    public CostumeItemClickListener(CostumeCenterActivity costumeCenterActivity, String imageUrl, String installUrl, String modName, String fileUrl, JSONObject itemData, int mode) {

        this.mode = mode;
        this.activity = costumeCenterActivity;
        this.imageUrl = imageUrl;
        this.installUrl = installUrl;
        this.modName = modName;
        this.fileUrl = fileUrl;
        this.itemData = itemData;
    }

    /**
     * Fixes mode at 2, so clicks always open the preview dialog. Note that itemData comes before
     * installUrl in this parameter order, unlike the seven-argument constructor.
     */
    public CostumeItemClickListener(CostumeCenterActivity costumeCenterActivity, String imageUrl, JSONObject itemData, String installUrl, String modName, String fileUrl) {
        this.mode = 2;
        this.activity = costumeCenterActivity;
        this.imageUrl = imageUrl;
        this.itemData = itemData;
        this.installUrl = installUrl;
        this.modName = modName;
        this.fileUrl = fileUrl;
    }

    @Override
    public final void onClick(View view) {
        JSONObject itemData = this.itemData;
        switch (this.mode) {
            case 0:
                String imageUrl = this.imageUrl;
                // getClass() works as a null check here: a null imageUrl or fileUrl throws
                // NullPointerException before startInstall runs. installUrl and modName are passed
                // on without a check.
                imageUrl.getClass();
                String fileUrl = this.fileUrl;
                fileUrl.getClass();
                // optString gives "" for a missing key, so packageName is non-null even when the
                // JSON has no package_name.
                String packageName = itemData.optString("package_name");
                packageName.getClass();
                this.activity.startInstall(imageUrl, this.installUrl, this.modName, fileUrl, packageName);
                break;
            case 1:
                String imageUrl2 = this.imageUrl;
                imageUrl2.getClass();
                String fileUrl2 = this.fileUrl;
                fileUrl2.getClass();
                String packageName2 = itemData.optString("package_name");
                packageName2.getClass();
                this.activity.startInstall(imageUrl2, this.installUrl, this.modName, fileUrl2, packageName2);
                break;
            default:
                // Used only as the dialog title. The install button gets the modName field
                // instead.
                String readModName = CostumeCenterActivity.readModName(itemData);
                String modName = this.modName;
                modName.getClass();
                String gameVersion = itemData.optString("game_version");
                gameVersion.getClass();
                String gamePackageName = itemData.optString("package_name");
                gamePackageName.getClass();
                String previewUrl = this.imageUrl;

                // A blank preview URL such as "" or "   " makes the click do nothing: no dialog is
                // built or shown.
                if (StringsKt.isBlank(previewUrl)) return;
                CostumeCenterActivity costumeCenterActivity = this.activity;
                // Converts dp to pixels. At density 2.0, the 18 and 14 below give 36 px horizontal
                // and 28 px vertical padding. The int casts truncate fractions.
                float density = costumeCenterActivity.getResources().getDisplayMetrics().density;

                LinearLayout linearLayout = new LinearLayout(costumeCenterActivity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                int horizontalPadding = (int) (18 * density);
                int verticalPadding = (int) (14 * density);
                linearLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

                TextView textView = new TextView(costumeCenterActivity);
                // Uses the fixed title when readModName is blank.
                textView.setText(StringsKt.isBlank(readModName) ? "CHI TI\u1ebeT \u1ea2NH MOD" : readModName);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(18f);
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.setGravity(Gravity.CENTER);
                // Bottom padding only, to put space between the title and the image card.
                textView.setPadding(0, 0, 0, verticalPadding);
                linearLayout.addView(textView);

                MaterialCardView materialCardView = new MaterialCardView(costumeCenterActivity);
                materialCardView.setRadius(12 * density);
                materialCardView.setStrokeColor(Color.parseColor("#334155"));
                materialCardView.setStrokeWidth((int) (1 * density));
                materialCardView.setCardElevation(0);
                materialCardView.setCardBackgroundColor(Color.parseColor("#16263B"));

                ImageView imageView = new ImageView(costumeCenterActivity);
                // The image is full width and 220 dp tall, which is 660 px at density 3.
                // FIT_CENTER keeps the whole image visible inside that box.
                imageView.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (220 * density)
                ));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The activity loads the thumbnail into the view. This call does not wait for the
                // load to finish.
                costumeCenterActivity.loadThumbnail(imageView, previewUrl);
                materialCardView.addView(imageView);
                linearLayout.addView(materialCardView);

                LinearLayout buttonRow = new LinearLayout(costumeCenterActivity);
                buttonRow.setOrientation(LinearLayout.HORIZONTAL);
                buttonRow.setGravity(Gravity.CENTER);
                int buttonPadding = (int) (16 * density);
                buttonRow.setPadding(0, buttonPadding, 0, 0);

                TextView textViewClose = new TextView(costumeCenterActivity);
                textViewClose.setText("\u0110\u00d3NG");
                textViewClose.setGravity(Gravity.CENTER);
                textViewClose.setBackground(costumeCenterActivity.getDrawable(R.drawable.bg_gaming_input));
                textViewClose.setTextColor(Color.parseColor("#A8B3C5"));
                textViewClose.setTextSize(14f);
                textViewClose.setTypeface(textViewClose.getTypeface(), Typeface.BOLD);
                textViewClose.setPadding(buttonPadding, 0, buttonPadding, 0);
                textViewClose.setClickable(true);
                textViewClose.setFocusable(true);

                // Zero width with weight 1 makes the close and download buttons split the row
                // equally. Each is 38 dp tall.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        0,
                        (int) (38 * density),
                        1f
                );
                // The 10 dp gap always goes to the right of close. It goes to the right of
                // download only when the install button follows it.
                final int buttonMargin = (int) (10 * density);
                layoutParams.rightMargin = buttonMargin;
                textViewClose.setLayoutParams(layoutParams);

                TextView textViewDownload = new TextView(costumeCenterActivity);
                textViewDownload.setText("T\u1ea2I \u1ea2NH");
                textViewDownload.setGravity(Gravity.CENTER);
                textViewDownload.setBackground(costumeCenterActivity.getDrawable(R.drawable.bg_gaming_input));
                textViewDownload.setTextColor(Color.WHITE);
                textViewDownload.setTextSize(14f);
                textViewDownload.setTypeface(textViewDownload.getTypeface(), Typeface.BOLD);
                textViewDownload.setPadding(buttonPadding, 0, buttonPadding, 0);
                textViewDownload.setClickable(true);
                textViewDownload.setFocusable(true);
                LinearLayout.LayoutParams downloadParams = new LinearLayout.LayoutParams(0, (int) (38 * density), 1f);
                textViewDownload.setLayoutParams(downloadParams);

                buttonRow.addView(textViewClose);
                buttonRow.addView(textViewDownload);
                linearLayout.addView(buttonRow);

                DialogBuilder dialogBuilder = new DialogBuilder(costumeCenterActivity);
                dialogBuilder.params.customView = linearLayout;
                AlertDialog alertDialog = dialogBuilder.create();
                // The window is styled in the show listener, because the dialog window is only
                // ready once the dialog is shown.
                alertDialog.setOnShowListener(new DialogWindowStyler(alertDialog, costumeCenterActivity, 0));

                // Listeners are attached after create(), because the close and install listeners
                // both need the AlertDialog instance.
                textViewClose.setOnClickListener(new DismissClickListener(alertDialog, 0));
                // The download button gets previewUrl and mode 2, and not the dialog, so tapping
                // it leaves the dialog open.
                textViewDownload.setOnClickListener(new ModItemClickListener(costumeCenterActivity, previewUrl, 2));

                String installUrl = this.installUrl;
                // The install button appears only when installUrl is non-blank. Its weight of 1.2
                // changes the shares: out of 3.2 total weight, install takes 37.5% and close and
                // download take 31.25% each.
                if (!StringsKt.isBlank(installUrl)) {
                    TextView textViewInstall = new TextView(costumeCenterActivity);
                    textViewInstall.setText("C\u00c0I \u0110\u1eb6T MOD");
                    textViewInstall.setGravity(Gravity.CENTER);
                    textViewInstall.setBackground(costumeCenterActivity.getDrawable(R.drawable.bg_btn_gaming_gradient));
                    textViewInstall.setTextColor(Color.WHITE);
                    textViewInstall.setTextSize(14f);
                    textViewInstall.setTypeface(textViewInstall.getTypeface(), Typeface.BOLD);
                    textViewInstall.setPadding(buttonPadding, 0, buttonPadding, 0);
                    textViewInstall.setClickable(true);
                    textViewInstall.setFocusable(true);
                    // Passes the modName field, not the readModName title, along with fileUrl,
                    // game_version and package_name from the JSON.
                    textViewInstall.setOnClickListener(new InstallClickListener(alertDialog, costumeCenterActivity, modName, installUrl, this.fileUrl, gameVersion, gamePackageName));
                    downloadParams.rightMargin = buttonMargin;
                    textViewInstall.setLayoutParams(new LinearLayout.LayoutParams(0, (int) (38 * density), 1.2f));
                    buttonRow.addView(textViewInstall);
                }

                // The dialog is shown only after every button is in the row, so the layout is
                // complete when it appears.
                alertDialog.show();
                break;
        }
    }
}
