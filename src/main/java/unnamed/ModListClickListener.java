/*
 * Handles clicks on the mod list screen by the action code fixed at construction; each code maps
 * to one branch of a switch on the shared ModListActivity. The branches open a guide video, check
 * the Shizuku service and then either request permission or show a setup dialog, build the
 * contact, feedback and log dialogs, step through pages, pick images, or launch the target app.
 * Dialog branches attach further listeners, including new instances of this class with codes 6 and
 * 10, so those two codes are reached from buttons inside dialogs. Unhandled codes fall back to
 * performDefaultAction, the same as code 5.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.galvavel.android.ModListActivity;

import honghac.mod.com.R;

import rikka.shizuku.Shizuku;

import androidx.appcompat.app.AlertDialog;

import kotlin.text.StringsKt;

public final class ModListClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick: codes 0 through 12 have their own branches, and any
     * other value runs the default action.
     */
    public final int action;
    public final ModListActivity activity;

    public ModListClickListener(ModListActivity modListActivity, int i) {
        this.action = i;
        this.activity = modListActivity;
    }

    @Override
    public final void onClick(View view) {
        int i2 = this.action;
        // Default for the second contact value in case 4; it is replaced only when the stored
        // value is non-null.
        String str = "";
        ModListActivity modListActivity = this.activity;
        switch (i2) {
            // Opens the guide video with whatever app handles the VIEW intent. If none can,
            // startActivity throws and a short toast is shown instead. Case 6 does the same.
            case 0:
                try {
                    modListActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://videos.example/shizuku-guide")));
                    return;
                } catch (Exception e) {
                    Toast.makeText(modListActivity, "Không thể mở clip hướng dẫn!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 1:
                // binderAlive stays false when pingBinder throws, which sends the click down the
                // setup-dialog path instead of the permission request.
                boolean binderAlive = false;
                try {
                    try {
                        binderAlive = Shizuku.pingBinder();
                    } catch (Exception e2) {
                        e2.getMessage();
                    }
                }catch (Exception e){}
                if (!binderAlive) {
                    // The setup dialog is only built on API 30 or later; on older versions, a dead
                    // binder makes this click do nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        View inflate = modListActivity.getLayoutInflater().inflate(R.layout.dialog_shizuku_guide, null);
                        // The RoundedDialog style, together with the transparent window background
                        // set below, removes the default dialog frame so that only the inflated
                        // layout is drawn.
                        DialogBuilder dialogBuilder = new DialogBuilder(modListActivity, R.style.RoundedDialog);
                        DialogParams dialogParams = dialogBuilder.params;
                        dialogParams.view = inflate;
                        // cancelable is false in the params, and outside touches are turned off
                        // after show(), so the user leaves through the dialog's buttons.
                        dialogParams.cancelable = false;
                        AlertDialog dialog = dialogBuilder.create();
                        Window window = dialog.getWindow();
                        if (window != null) {
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        // Installation is judged by whether the package manager returns a launch
                        // intent for the Shizuku package. The same flag later decides what the
                        // main button does.
                        boolean shizukuInstalled = modListActivity.getPackageManager().getLaunchIntentForPackage("moe.shizuku.privileged.api") != null;
                        MaterialButton materialButton = (MaterialButton) inflate.findViewById(R.id.btnDownloadOfficialShizuku);
                        View backupButton = inflate.findViewById(R.id.btnDownloadBackupShizuku);
                        TextView textView = (TextView) inflate.findViewById(R.id.tvShizukuGuideTitle);
                        TextView textView2 = (TextView) inflate.findViewById(R.id.tvShizukuGuideDescription);
                        // Installed but not running: the title, description and main button text
                        // point the user to opening the app and starting its service.
                        if (shizukuInstalled) {
                            if (textView != null) {
                                textView.setText("SHIZUKU ĐÃ ĐƯỢC CÀI");
                            }
                            if (textView2 != null) {
                                textView2.setText("Shizuku đã được cài nhưng dịch vụ chưa chạy. Nhấn MỞ SHIZUKU, khởi động dịch vụ, sau đó quay lại ứng dụng để cấp quyền.");
                            }
                            if (materialButton != null) {
                                materialButton.setText("MỞ SHIZUKU");
                            }
                            if (backupButton != null) {
                                // No backup download once Shizuku is installed.
                                backupButton.setVisibility(View.GONE);
                            }
                        } else {
                            // Not installed: the title keeps its layout text, and the backup
                            // button appears only when a non-blank shizuku_url is stored in
                            // AppPrefs.
                            if (textView2 != null) {
                                textView2.setText("Thiết bị chưa cài Shizuku. Hãy tải ứng dụng chính thức và xem clip hướng dẫn trước khi thực hiện.");
                            }
                            if (materialButton != null) {
                                materialButton.setText("TẢI SHIZUKU CHÍNH THỨC");
                            }
                            String string = modListActivity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("shizuku_url", "");
                            if (backupButton != null) {
                                if (string == null || StringsKt.isBlank(string)) {
                                    backupButton.setVisibility(View.GONE);
                                } else {
                                    backupButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (materialButton != null) {
                            // Mode 1 of ShizukuLaunchListener opens the installed app when the
                            // flag is true and a store page otherwise, and it dismisses the dialog
                            // only after a successful start.
                            materialButton.setOnClickListener(new ShizukuLaunchListener(1, modListActivity, dialog, shizukuInstalled));
                        }
                        // The backup button is looked up again by the same id, so its listener is
                        // attached even when it was hidden above; a GONE view receives no clicks.
                        View findViewById2 = inflate.findViewById(R.id.btnDownloadBackupShizuku);
                        if (findViewById2 != null) {
                            findViewById2.setOnClickListener(new DownloadClickListener(2, dialog, modListActivity));
                        }
                        View findViewById3 = inflate.findViewById(R.id.btnCloseShizukuGuide);
                        if (findViewById3 != null) {
                            findViewById3.setOnClickListener(new DismissClickListener(dialog, 4));
                        }
                        // The tutorial button reuses this class with code 6, which opens the same
                        // guide video as code 0.
                        View findViewById4 = inflate.findViewById(R.id.btnShizukuGuideTutorial);
                        if (findViewById4 != null) {
                            findViewById4.setOnClickListener(new ModListClickListener(modListActivity, 6));
                        }
                        // The window is sized only after show(), and its height follows the
                        // content.
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                        DisplayMetrics displayMetrics = modListActivity.getResources().getDisplayMetrics();
                        // 16dp margin on each side, e.g. density 2.75 and 1080px width give 44px
                        // and a 992px dialog.
                        int margin = (int) (displayMetrics.density * 16.0f);
                        int width = displayMetrics.widthPixels - (margin * 2);
                        Window window2 = dialog.getWindow();
                        if (window2 != null) {
                            window2.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // A failure while requesting permission ends in a toast instead of escaping the
                // click handler; the request code travels with the permission result.
                try {
                    // Binder is alive, so ask for permission directly.
                    Shizuku.requestPermission(ShellFileUtils.PERMISSION_REQUEST_CODE);
                    return;
                } catch (Exception e3) {
                    Toast.makeText(modListActivity, "Không thể yêu cầu quyền Shizuku!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 2:
                modListActivity.finish();
                return;
            case 3:
                modListActivity.fetchMods(null, false, null);
                return;
            // Reads four contact URLs from AppPrefs and turns missing values into empty strings
            // before each one is offered to addContactOption.
            case 4:
                SharedPreferences sharedPreferences = modListActivity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                String string2 = sharedPreferences.getString("discord_url", "");
                if (string2 == null) {
                    string2 = "";
                }
                String string3 = sharedPreferences.getString("telegram_url", "");
                if (string3 == null) {
                    string3 = "";
                }
                String string4 = sharedPreferences.getString("zalo_url", "");
                String str2 = string4 == null ? "" : string4;
                String string5 = sharedPreferences.getString("facebook_url", "");
                if (string5 != null) {
                    str = string5;
                }
                View inflate2 = modListActivity.getLayoutInflater().inflate(R.layout.dialog_report_error, null);
                DialogBuilder dialogBuilder2 = new DialogBuilder(modListActivity);
                DialogParams dialogParams2 = dialogBuilder2.params;
                dialogParams2.view = inflate2;
                AlertDialog a2 = dialogBuilder2.create();
                Window window3 = a2.getWindow();
                if (window3 != null) {
                    window3.setBackgroundDrawableResource(android.R.color.transparent);
                }
                LinearLayout linearLayout = (LinearLayout) inflate2.findViewById(R.id.containerContacts);
                // Options are added in a fixed order. The two color strings of each option share
                // their RGB digits: the first has alpha 0x26, about 15% opacity, and the second is
                // fully opaque. One option passes null as its icon.
                ModListActivity.addContactOption(modListActivity, linearLayout, a2, "Zalo", str2, "#260068FF", "#0068FF", R.drawable.ic_logo_zalo);
                ModListActivity.addContactOption(modListActivity, linearLayout, a2, "Facebook", str, "#261877F2", "#1877F2", null);
                ModListActivity.addContactOption(modListActivity, linearLayout, a2, "Discord", string2, "#265865F2", "#5865F2", R.drawable.ic_logo_discord);
                ModListActivity.addContactOption(modListActivity, linearLayout, a2, "Telegram", string3, "#260088CC", "#0088CC", R.drawable.ic_logo_telegram);
                // If no child view was added to the container, a toast says that no contacts are
                // configured and the created dialog is never shown.
                if (linearLayout.getChildCount() == 0) {
                    Toast.makeText(modListActivity, "Chưa cấu hình thông tin liên hệ!", Toast.LENGTH_SHORT).show();
                    return;
                }
                View findViewById5 = (Button) inflate2.findViewById(R.id.btnCloseDialog);
                if (findViewById5 != null) {
                    // The close button only dismisses the contact dialog.
                    findViewById5.setOnClickListener(new DismissClickListener(a2, 5));
                }
                a2.show();
                return;
            case 5:
                modListActivity.performDefaultAction();
                return;
            case 6:
                try {
                    modListActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://videos.example/shizuku-guide")));
                    return;
                } catch (Exception e4) {
                    Toast.makeText(modListActivity, "Không thể mở clip hướng dẫn!", Toast.LENGTH_SHORT).show();
                    return;
                }
            // Builds the feedback dialog. It restores any draft text saved under feedback_draft,
            // can be cancelled, and starts with no selected images.
            case 7:
                View inflate3 = modListActivity.getLayoutInflater().inflate(R.layout.dialog_feedback, null);
                DialogBuilder dialogBuilder3 = new DialogBuilder(modListActivity, R.style.RoundedDialog);
                DialogParams dialogParams3 = dialogBuilder3.params;
                dialogParams3.view = inflate3;
                dialogParams3.cancelable = true;
                AlertDialog a3 = dialogBuilder3.create();
                Window window4 = a3.getWindow();
                if (window4 != null) {
                    window4.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                EditText editText = (EditText) inflate3.findViewById(R.id.etFeedbackContent);
                View findViewById6 = inflate3.findViewById(R.id.btnSelectImage);
                // The preview views are stored on the activity and assigned before
                // refreshImagePreviews runs, so the image list and the preview views in use belong
                // to this dialog.
                modListActivity.imagePreviewScroll = inflate3.findViewById(R.id.scrollImagePreview);
                modListActivity.imagePreviewLayout = (LinearLayout) inflate3.findViewById(R.id.layoutImagePreview);
                MaterialButton materialButton2 = (MaterialButton) inflate3.findViewById(R.id.btnSendFeedback);
                View findViewById7 = (Button) inflate3.findViewById(R.id.btnNoticeClose);
                SharedPreferences sharedPreferences2 = modListActivity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                String string6 = sharedPreferences2.getString("feedback_draft", "");
                editText.setText(string6 != null ? string6 : "");
                // Clearing selectedImages before the refresh drops any images picked in an earlier
                // feedback dialog.
                modListActivity.selectedImages.clear();
                modListActivity.refreshImagePreviews();
                // The select-image button reuses this class with code 10, which starts the image
                // picker.
                findViewById6.setOnClickListener(new ModListClickListener(modListActivity, 10));
                findViewById7.setOnClickListener(new DismissClickListener(a3, 6));
                // The dismiss listener receives the edit text and the same preferences. The send
                // button's handler receives these as well, plus the activity, the button and the
                // dialog.
                a3.setOnDismissListener(new FeedbackDismissListener(editText, sharedPreferences2));
                materialButton2.setOnClickListener(new ButtonClickHandler(editText, modListActivity, materialButton2, a3, sharedPreferences2, 1));
                a3.show();
                // The dialog width is 90% of the screen width, truncated to whole pixels; for
                // example, 1080px gives 972px.
                int width = (int) (modListActivity.getResources().getDisplayMetrics().widthPixels * 0.9d);
                Window window5 = a3.getWindow();
                if (window5 != null) {
                    window5.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    return;
                }
                return;
            // Previous page: nothing happens on page 1. Otherwise currentPage is decremented, the
            // pagination controls are updated, and then the new page loads; for example, page 3
            // becomes page 2.
            case 8:
                int i7 = modListActivity.currentPage;
                if (i7 > 1) {
                    int i8 = i7 - 1;
                    modListActivity.currentPage = i8;
                    modListActivity.updatePagination();
                    modListActivity.loadPage(modListActivity.currentPage);
                    return;
                }
                return;
            // Next page, bounded by totalPages: on page 5 of 5 nothing happens, while on page 4 of
            // 5 page 5 is loaded after the controls update.
            case 9:
                int i9 = modListActivity.currentPage;
                if (i9 < modListActivity.totalPages) {
                    int i10 = i9 + 1;
                    modListActivity.currentPage = i10;
                    modListActivity.updatePagination();
                    modListActivity.loadPage(modListActivity.currentPage);
                    return;
                }
                return;
            case 10:
                modListActivity.imagePickerLauncher.launch(new String[]{"image/*"});
                return;
            case 11:
                // Launches the app named by getTargetPackageName; when the package manager has no
                // launch intent for it, the click does nothing.
                Intent launchIntentForPackage = modListActivity.getPackageManager().getLaunchIntentForPackage(modListActivity.getTargetPackageName());
                if (launchIntentForPackage != null) {
                    modListActivity.startActivity(launchIntentForPackage);
                    return;
                }
                return;
            // Shows a plain dialog with a title, an empty message, and one close button that has
            // no listener attached.
            case 12:
                DialogBuilder dialogBuilder4 = new DialogBuilder(modListActivity);
                DialogParams dialogParams4 = dialogBuilder4.params;
                dialogParams4.title = "Log lỗi";
                dialogParams4.message = "";
                dialogBuilder4.setButton("ĐÓNG", null);
                dialogBuilder4.show();
                return;
            // Any code not listed above behaves like code 5.
            default:
                modListActivity.performDefaultAction();
                return;
        }
    }
}
