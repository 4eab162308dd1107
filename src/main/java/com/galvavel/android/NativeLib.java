/*
 * Connects the native "galvavel" library to an Android key-login flow and exposes that library's
 * crypto, URL and device helpers as native methods. startLogin either checks a saved key in the
 * background with verifyKeySilent or opens the interactive login through native launchSecureLogin.
 * The dialog built by showSecureLoginDialog sends a trimmed key to verifyKey. The notify and show
 * methods post their UI work to the Activity's main thread. The isSilentCheck flag and the stored
 * dialog are shared between these entry points: isSilentCheck decides whether a failure reopens
 * the login, and the stored dialog is what a success dismisses.
 */
package com.galvavel.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import honghac.mod.com.R;

import org.json.JSONObject;

import unnamed.ActivityMessageTask;
import unnamed.ActivityTask;
import unnamed.DialogBuilder;
import unnamed.DialogParams;
import unnamed.GuideClickListener;
import unnamed.IconToastTask;
import unnamed.KeySubmitListener;
import unnamed.SessionSaveTask;
import unnamed.SessionStore;
import unnamed.SuspendTask;

import androidx.appcompat.app.AlertDialog;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Bridges the native "galvavel" library and the login UI. It holds the key and dialog of the
 * current login attempt. UI only appears when the context given to the constructor is an Activity;
 * with any other context the notify and show methods return without doing anything.
 */
public final class NativeLib {
    public static final int stable;
    /**
     * Set by every notifyLoginSuccess call, even when there is no Activity to show anything on.
     */
    private String currentKey;
    /**
     * Set by showSecureLoginDialog and dismissed by showLoginSuccess; the field is not cleared
     * afterwards, so a later success dismisses the same dialog again.
     */
    private AlertDialog currentLoginDialog;
    /**
     * True only between startLogin with a non-blank saved key and the next showSecureLoginDialog
     * or blank-key startLogin, both of which reset it to false.
     */
    private boolean isSilentCheck;
    /**
     * Both open* helpers cast this to Activity, so with a non-Activity context their catch blocks
     * absorb the ClassCastException and nothing opens.
     */
    private final Context context;

    static {
        stable = 0;
        // Loading the library in the static initialiser means it is loaded before any native
        // method below can be called; if the library is missing, class initialisation fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("galvavel");
    }

    public NativeLib(Context context) {
        this.context = context;
    }

    public static void openGetKeyPage(NativeLib lib) {
        // The URL is built natively from action "getkey" and an empty parameter; any failure to
        // start the viewer is swallowed with no message to the user.
        String connectUrl = lib.getConnectUrl("getkey", "");
        try {
            ((Activity) lib.context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(connectUrl)));
        } catch (Exception e) {}
    }

    public static void showLoginSuccess(Activity activity, String message, String key, long expiry, NativeLib lib) {
        // An empty message is replaced by a fixed success text, while a null message would throw
        // here because length() is called on it.
        String text = message.length() <= 0 ? "\u0110\u0103ng nh\u1eadp th\u00e0nh c\u00f4ng! \u2728" : message;
        activity.runOnUiThread(new IconToastTask(R.drawable.ic_check_circle_gold, 3, activity, text));
        // The session is saved only when the activity is a MainActivity; other activities get only
        // the toast and the dismissal.
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.runOnUiThread(new SessionSaveTask(mainActivity, key, expiry));
        }
        AlertDialog currentLoginDialog = lib.currentLoginDialog;
        if (currentLoginDialog != null) {
            currentLoginDialog.dismiss();
        }
    }

    public static void showLoginFailure(Activity activity, String message, NativeLib lib) {
        // The splash layout may be absent from this activity's layout, so a null result is
        // tolerated.
        View splash = activity.findViewById(R.id.layoutSplash);
        if (splash != null) {
            splash.setVisibility(View.GONE);
        }
        activity.runOnUiThread(new IconToastTask(R.drawable.ic_error_outline_gold, 3, activity, message));
        // a failed silent check falls back to the interactive login
        if (lib.isSilentCheck) {
            lib.launchSecureLogin(activity);
            return;
        }
        if (activity instanceof MainActivity) {
            activity.runOnUiThread(new ActivityTask(3, activity, message));
        }
    }

    /**
     * Shows a non-cancelable key dialog pre-filled from SessionStore and registers it in
     * currentLoginDialog, and also in loginDialog when the activity is a MainActivity. It also
     * clears isSilentCheck, so any failure after this point is reported instead of reopening the
     * login. The submit button is wired to a KeySubmitListener that holds the key input, error
     * text, button and this NativeLib. The dialog is sized after it is shown.
     */
    public static void showSecureLoginDialog(Activity activity, NativeLib lib) {
        View splash = activity.findViewById(R.id.layoutSplash);
        if (splash != null) {
            splash.setVisibility(View.GONE);
        }
        lib.isSilentCheck = false;
        // getKey's result has length() called on it, so it must not be null; an empty string
        // leaves the input blank.
        String savedKey = new SessionStore(activity).getKey();
        DialogBuilder builder = new DialogBuilder(activity, R.style.RoundedDialog);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_login_secure, null);
        TextInputEditText keyInput = (TextInputEditText) dialogView.findViewById(R.id.etKeySecure);
        Button submitButton = (Button) dialogView.findViewById(R.id.btnSubmitSecure);
        TextView errorText = (TextView) dialogView.findViewById(R.id.tvErrorSecure);
        CheckBox rememberKeyBox = (CheckBox) dialogView.findViewById(R.id.cbRememberKey);
        keyInput.setText(savedKey);
        if (rememberKeyBox != null) {
            // The box starts ticked exactly when a non-empty key was saved.
            rememberKeyBox.setChecked(savedKey.length() > 0);
        }
        DialogParams params = builder.params;
        params.view = dialogView;
        // With cancelable false, back presses and outside taps cannot close the dialog; in this
        // class only showLoginSuccess dismisses it.
        params.cancelable = false;
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        submitButton.setOnClickListener(new KeySubmitListener(keyInput, errorText, submitButton, lib));
        TextView getKeyButton = (TextView) dialogView.findViewById(R.id.btnGetKeyInfo);
        // The get-key and video buttons are optional in the layout, so each listener is attached
        // only when its view exists.
        if (getKeyButton != null) {
            getKeyButton.setOnClickListener(new GuideClickListener(lib, 0));
        }
        View guideButton = dialogView.findViewById(R.id.btnGuideYoutube);
        if (guideButton != null) {
            guideButton.setOnClickListener(new GuideClickListener(lib, 1));
        }
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).loginDialog = dialog;
        }
        lib.currentLoginDialog = dialog;
        dialog.show();
        // Sized after show(), so the size applies to the window that is now shown. Example: 1080
        // px wide gives 972 px, and the height wraps its content.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
        Window shownWindow = dialog.getWindow();
        if (shownWindow != null) {
            shownWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Validates the typed key before handing it to native verification. Surrounding whitespace is
     * trimmed, so "  AB12 " becomes "AB12", and input made only of spaces becomes empty and shows
     * the inline error with the button still enabled.
     */
    public static void submitKey(TextInputEditText keyInput, TextView errorText, Button submitButton, NativeLib lib) {
        String key = StringsKt.trim(String.valueOf(keyInput.getText())).toString();
        if (key.length() > 0) {
            errorText.setVisibility(View.GONE);
            // The button is disabled and relabelled before the native call, and nothing in this
            // method enables it again.
            submitButton.setEnabled(false);
            submitButton.setText("\u2728 \u0110ANG X\u00c1C MINH...");
            // Verification uses the context given to the constructor, not the dialog's activity.
            lib.verifyKey(lib.context, key);
            return;
        }
        errorText.setText("\u2728 Vui l\u00f2ng nh\u1eadp m\u00e3 Key nha ~");
        errorText.setVisibility(View.VISIBLE);
    }

    public static void openGuideVideo(NativeLib lib) {
        try {
            ((Activity) lib.context)
                    .startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://guide.example/video")));
        } catch (Exception e) {}
    }

    /**
     * Settings are forwarded only to a MainActivity, as an ActivityTask with code 5 posted to its
     * UI thread; any other activity ignores them.
     */
    public final void applyRemoteSettings(Activity activity, JSONObject settings) {
        if (activity instanceof MainActivity) {
            activity.runOnUiThread(new ActivityTask(5, activity, settings));
        }
    }

    /**
     * Chooses between the two login paths by the saved key. Blank input such as "" or "   " opens
     * the interactive login, and only when the context is an Activity. Any other key starts a
     * silent native check.
     */
    public final void startLogin(Context context, String savedKey) {
        if (StringsKt.isBlank(savedKey)) {
            isSilentCheck = false;
            Activity activity;
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else {
                activity = null;
            }
            if (activity != null) {
                launchSecureLogin(activity);
            }
            return;
        }
        // The flag is set before the native call so that a failure reported during that check
        // takes the silent branch in showLoginFailure.
        isSilentCheck = true;
        verifyKeySilent(context, savedKey);
    }

    public final void notifyLoginError(String message) {
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = null;
        }
        if (activity == null) {
            return;
        }
        // Posted with code 2 and this instance; a non-Activity context drops the error.
        activity.runOnUiThread(new ActivityMessageTask(activity, message, this, 2));
    }

    public final void notifyLoginSuccess(String currentKey, long expiry, String message) {
        this.currentKey = currentKey;
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null) {
            return;
        }
        // When showLoginSuccess runs on the UI thread, its own runOnUiThread calls run their tasks
        // immediately rather than queueing them.
        activity.runOnUiThread(() -> showLoginSuccess(activity, message, currentKey, expiry, this));
    }

    public final void performNetworkRequest(String action, String payload) {
        // Each call creates a new coroutine scope on the IO dispatcher, so the request is not tied
        // to any lifecycle and nothing here cancels it.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SuspendTask(action, this, payload, null, 10));
    }

    public final void showForceUpdateDialog(Activity activity, String message, String url) {
        // Unlike the notify methods, this uses the activity it is given, not the stored context.
        activity.runOnUiThread(new ActivityMessageTask(activity, message, url, 1));
    }

    public final void showNativeLoginDialog() {
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = null;
        }
        if (activity == null) {
            return;
        }
        // Posted with code 4 and this instance, and only when the stored context is an Activity.
        activity.runOnUiThread(new ActivityTask(4, activity, this));
    }

    /**
     * The methods from here down are implemented in the galvavel library; calling one whose symbol
     * it lacks throws UnsatisfiedLinkError.
     */
    public final native void checkAppUpdate(Activity activity, String version);

    public final native JSONObject decryptAndParse(String data);

    public final native String decryptSecureData(String data);

    public final native String decryptSessionData(String data, String key);

    public final native String encryptSecureData(String data);

    public final native String generateHmacSha256(String data);

    public final native int getAppVersion();

    public final native String getConnectUrl(String action, String param);

    public final native String getDeviceId(Context context);

    public final native void launchSecureLogin(Activity activity);

    public final native void onResponseReceived(String action, String response);

    public final native void setDynamicSecret(String secret);

    public final native void verifyKey(Context context, String key);

    public final native void verifyKeySilent(Context context, String key);
}
