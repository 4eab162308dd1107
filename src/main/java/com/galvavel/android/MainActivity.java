/*
 * Runs the app's main screen. onCreate installs a crash handler, may ask for notification
 * permission, inflates the layout, restarts background sound and wires the menu and social
 * buttons, then shows the splash layout and launches NoticeActivity through a result launcher.
 * syncWithServer starts coroutines on the lifecycle scope. The static fetchConfig and
 * fetchSettings helpers call a URL built by NativeLib and pass the trimmed body to
 * NativeLib.decryptAndParse, while parseResponseData unwraps a plain JSON reply. saveConfig stores
 * a parsed config's links and feature flags in the "AppPrefs" file, where the social buttons'
 * shared preferences point, and hands the banner to a main-thread coroutine.
 */
package com.galvavel.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.material.card.MaterialCardView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

import honghac.mod.com.R;

import unnamed.AppTaskCoroutine;
import unnamed.ActionCoroutine;
import unnamed.DialogParams;
import unnamed.ResultContract;
import unnamed.DialogBuilder;
import unnamed.KeyResolver;
import unnamed.CrashHandler;
import unnamed.SocialClickListener;
import unnamed.StringExt;
import unnamed.ResultLauncher;
import unnamed.MenuClickListener;
import unnamed.LauncherCallback;
import unnamed.UpdateCallback;
import unnamed.IoDispatcher;
import unnamed.SoundHelper;
import unnamed.SoundClickActivity;
import unnamed.CommonHelpers;
import unnamed.EndpointPinger;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.collections.ArraysKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.CharsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class MainActivity extends SoundClickActivity {

    /**
     * Set to 0 by the static block below and not read anywhere in this class.
     */
    public static final int NO_RESULT;

    static {
        NO_RESULT = 0;
    }

    public RelativeLayout splashLayout;
    public RelativeLayout mainContentLayout;
    
    public NativeLib nativeLib;
    /**
     * Starts empty and is overwritten with the resolved banner link each time saveConfig gets that
     * far.
     */
    public String bannerUrl = "";
    public boolean syncDone;

    /**
     * Every preference read and write in this class goes through this name, and
     * MusicControlReceiver uses the same literal, so the two must change together.
     */
    public final String prefsName = "AppPrefs";
    public final String configSlugKey = "config_slug";
    /**
     * Sent as the User-Agent header by both fetchSettings and fetchConfig.
     */
    public final String userAgent = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Mobile Safari/537.36";
    public AlertDialog loadingDialog;
    /** The key dialog while it is shown (NativeLib.showSecureLoginDialog sets it). */
    public AlertDialog loginDialog;

    /**
     * All four launchers are registered as field initialisers, so they exist before onCreate runs.
     * The three Intent launchers differ only in the index passed to LauncherCallback.
     */
    public final ResultLauncher noticeLauncher = registerForResult(new LauncherCallback(this, 0), new ResultContract(7));

    public final ResultLauncher configVersionLauncher = registerForResult(new LauncherCallback(this, 1), new ResultContract(7));

    public final ResultLauncher activityLauncher = registerForResult(new LauncherCallback(this, 2), new ResultContract(7));

    /**
     * This is the only launcher built with contract 6, and it is launched with a permission name
     * rather than an Intent.
     */
    public final ResultLauncher permissionLauncher = registerForResult(new LauncherCallback(this, 3), new ResultContract(6));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Installed before any other setup so that uncaught failures in the rest of the app reach
        // CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so older
        // devices skip the request. It is only launched when not already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
            }
        }
        
        // Exceptions thrown by any setup step inside this block are caught and discarded.
        try {
            setContentView(R.layout.activity_main);
            this.nativeLib = new NativeLib(this);

            // Sound is disabled and re-initialised, and a MusicService left running is stopped,
            // before startBackground is called, so playback starts from a known state.
            SoundHelper.enabled = false;
            SoundHelper.initialize();
            getApplicationContext().stopService(new android.content.Intent(getApplicationContext(), MusicService.class));
            SoundHelper.startBackground(this);

            View layoutSplash = findViewById(R.id.layoutSplash);
            this.splashLayout = (RelativeLayout) layoutSplash;

            View layoutMainContent = findViewById(R.id.layoutMainContent);
            this.mainContentLayout = (RelativeLayout) layoutMainContent;

            View btnAudioDisc = findViewById(R.id.btnAudioDisc);
            SoundHelper.setupDiscButton((ImageButton) btnAudioDisc);

            View btnFreeFire = findViewById(R.id.btnFreeFire);
            // Each view is optional in the layout; a missing id only leaves that action unbound.
            // The MenuClickListener index (0 to 3) selects which action a click performs.
            if (btnFreeFire != null) {
                btnFreeFire.setOnClickListener(new MenuClickListener(this, 0));
            }

            View btnFreeFireMax = findViewById(R.id.btnFreeFireMax);
            if (btnFreeFireMax != null) {
                btnFreeFireMax.setOnClickListener(new MenuClickListener(this, 1));
            }

            View btnSettings = findViewById(R.id.btnSettings);
            if (btnSettings != null) {
                btnSettings.setOnClickListener(new MenuClickListener(this, 2));
            }

            View cardBanner = findViewById(R.id.cardBanner);
            if (cardBanner != null) {
                cardBanner.setOnClickListener(new MenuClickListener(this, 3));
            }

            bindSocialButtons();
                    
        } catch (Exception e) {
        }

        // NoticeActivity is launched last, and its result arrives through the callback registered
        // with noticeLauncher.
        splashLayout.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this, NoticeActivity.class);
        noticeLauncher.launch(intent);
    }

    /**
     * Hooks click listeners on all four social buttons.
     */
    public final void bindSocialButtons() {
        // One prefs instance is shared by all the listeners. saveConfig writes the youtube_url,
        // discord_url, telegram_url and zalo_url keys into this same file.
        final android.content.SharedPreferences prefs =
                getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);

        View btnYt = findViewById(R.id.btnSocialYoutube);
        if (btnYt != null) btnYt.setOnClickListener(new SocialClickListener(this, prefs, 0));

        View btnDc = findViewById(R.id.btnSocialDiscord);
        if (btnDc != null) btnDc.setOnClickListener(new SocialClickListener(this, prefs, 1));

        View btnTg = findViewById(R.id.btnSocialTelegram);
        if (btnTg != null) btnTg.setOnClickListener(new SocialClickListener(this, prefs, 2));

        View btnZl = findViewById(R.id.btnSocialZalo);
        if (btnZl != null) btnZl.setOnClickListener(new SocialClickListener(this, prefs, 3));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so the background and the card strokes are reset again after the
        // user returns from another screen.
        ImageView ivBackground = (ImageView) findViewById(R.id.ivBackground);
        if (ivBackground != null) {
            CommonHelpers.applyBackground(ivBackground);
        }
        // ARGB white with alpha 0x14, which is 20 of 255 or about 8 percent opacity. It is applied
        // to both game cards whenever they exist.
        int defaultStroke = Color.parseColor("#14FFFFFF");
        MaterialCardView btnFreeFire = (MaterialCardView) findViewById(R.id.btnFreeFire);
        if (btnFreeFire != null) {
            btnFreeFire.setStrokeColor(ColorStateList.valueOf(defaultStroke));
        }
        MaterialCardView btnFreeFireMax = (MaterialCardView) findViewById(R.id.btnFreeFireMax);
        if (btnFreeFireMax != null) {
            btnFreeFireMax.setStrokeColor(ColorStateList.valueOf(defaultStroke));
        }
    }

    /**
     * Reads the saved config slug and starts two independent coroutines on the IO dispatcher.
     * EndpointPinger gets the three api/app paths, and AppTaskCoroutine gets configKey plus an
     * UpdateCallback carrying the slug and the openPingDialog flag. Both run in the lifecycle
     * scope, so they are cancelled when the activity is destroyed.
     */
    public final void syncWithServer(String configKey, boolean openPingDialog) {
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        String configSlug = prefs.getString(configSlugKey, "");
        // Keeps the slug non-null so UpdateCallback always receives a string, empty when nothing
        // was saved.
        if (configSlug == null) configSlug = "";
        
        UpdateCallback updateCallback = new UpdateCallback(openPingDialog, configSlug, this, configKey);

        List<String> endpointList = ArraysKt.asList(new String[]{"api/app/ping", "api/app/sync", "api/app/status"});
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), IoDispatcher.INSTANCE, CoroutineStart.DEFAULT, new EndpointPinger(this, endpointList, null));

        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), IoDispatcher.INSTANCE, CoroutineStart.DEFAULT, (Function2) new AppTaskCoroutine(this, configKey, updateCallback, null));
    }

    public final void openConfigVersion() {
        Intent intent = new Intent(this, ConfigVersionActivity.class);
        configVersionLauncher.launch(intent);
    }

    /**
     * Only the exact code "FFTH" selects the first package; any other code, unknown ones included,
     * selects the second. The blocking dialog is handed to the coroutine.
     */
    public final void startDataCheck(String gameCode) {
        String targetPkg;
        if (gameCode.equals("FFTH")) {
            targetPkg = "com.dts.freefireth";
        } else {
            targetPkg = "com.dts.freefiremax";
        }

        DialogBuilder dialogBuilder = new DialogBuilder(this);
        DialogParams dialogParams = dialogBuilder.params;
        dialogParams.message = "Đang kiểm tra dữ liệu...";
        // The dialog is not cancelable, so the user cannot dismiss it themselves.
        dialogParams.cancelable = false;
        AlertDialog alertDialog = dialogBuilder.build();
        alertDialog.show();

        // EmptyCoroutineContext adds nothing to the lifecycle scope's context, so this coroutine
        // runs on that scope's main dispatcher, unlike syncWithServer's IO work.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new AppTaskCoroutine(alertDialog, this, targetPkg, gameCode, null));
    }

    public final void openLink(String url) {
        // Empty links are ignored. Any exception from parsing or from startActivity, such as
        // having no app for the URI, is swallowed.
        if (url.length() == 0) return;
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            startActivity(intent);
        } catch (Exception e) {}
    }

    /**
     * Returns true once the preferences are queued and the banner coroutine is launched, and false
     * if any step throws. A Ref holder is used so the banner value can be reassigned by the
     * fallback scan and then shared with the coroutine.
     */
    public final boolean saveConfig(JSONObject response) {
        try {
            KeyResolver resolver = new KeyResolver(response, 1);

            Ref.ObjectRef<String> bannerRef = new Ref.ObjectRef<>();
            bannerRef.element = resolver.resolve(new String[]{"banner_url", "banner", "link_banner", "link_video_header", "link_video", "video_header"});

            if (bannerRef.element.length() == 0) {
                // Tìm kiếm thông minh một URL đa phương tiện nếu khóa cụ thể bị thiếu.
                Iterator<String> keys = response.keys();
                // Takes the first value, in the JSONObject's key iteration order, that contains
                // "youtu", ".mp4" or ".jpg". The matching is case-sensitive, so ".JPG" does not
                // match.
                while (keys.hasNext()) {
                    String k = keys.next();
                    String v = response.optString(k);
                    if (StringsKt.contains(v, "youtu", false) || StringsKt.contains(v, ".mp4", false) || StringsKt.contains(v, ".jpg", false)) {
                        bannerRef.element = v;
                        break;
                    }
                }
            }

            // The raw link is kept in bannerUrl, while the derived thumbnail goes only to the
            // coroutine.
            this.bannerUrl = bannerRef.element;
            String thumbnailUrl = toThumbnailUrl(bannerRef.element);

            // Each key is written even when the resolver finds nothing for it. Feature flags are
            // stored as strings. apply() updates the in-memory preferences at once and writes to
            // disk in the background.
            getSharedPreferences(prefsName, MODE_PRIVATE).edit()
                .putString("youtube_url", resolver.resolve(new String[]{"youtube_url", "link_youtube", "youtube"}))
                .putString("discord_url", resolver.resolve(new String[]{"discord_url", "link_discord", "discord"}))
                .putString("telegram_url", resolver.resolve(new String[]{"telegram_url", "link_telegram", "telegram"}))
                .putString("zalo_url", resolver.resolve(new String[]{"zalo_url", "link_zalo", "zalo"}))
                .putString("facebook_url", resolver.resolve(new String[]{"facebook_url", "link_facebook", "facebook"}))
                .putString("shizuku_url", resolver.resolve(new String[]{"shizuku_url", "link_shizuku", "shizuku"}))
                .putString("guide_url", resolver.resolve(new String[]{"guide_url", "link_guide", "guide", "huong_dan"}))
                .putString("mod_bomkeo_enabled", resolver.resolve(new String[]{"mod_bomkeo_enabled"}))
                .putString("mod_bomkeo_offline_reason", resolver.resolve(new String[]{"mod_bomkeo_offline_reason"}))
                .putString("mod_trangphuc_enabled", resolver.resolve(new String[]{"mod_trangphuc_enabled"}))
                .putString("mod_trangphuc_offline_reason", resolver.resolve(new String[]{"mod_trangphuc_offline_reason"}))
                .putString("tools_cards_json", resolver.resolve(new String[]{"tools_cards_json", "tools_cards", "tools_json"}))
                .putString("more_video_enabled", resolver.resolve(new String[]{"more_video_enabled"}))
                .putString("more_video_title", resolver.resolve(new String[]{"more_video_title"}))
                .putString("more_video_description", resolver.resolve(new String[]{"more_video_description"}))
                .putString("more_video_url", resolver.resolve(new String[]{"more_video_url"}))
                .putString("more_video_image", resolver.resolve(new String[]{"more_video_image"}))
                .putString("more_request_enabled", resolver.resolve(new String[]{"more_request_enabled"}))
                .putString("more_request_title", resolver.resolve(new String[]{"more_request_title"}))
                .putString("more_request_description", resolver.resolve(new String[]{"more_request_description"}))
                .putString("more_telegram_enabled", resolver.resolve(new String[]{"more_telegram_enabled"}))
                .putString("more_telegram_title", resolver.resolve(new String[]{"more_telegram_title"}))
                .apply();

            // The banner update is posted to the main dispatcher with the thumbnail URL and the
            // banner holder.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getMain(), CoroutineStart.DEFAULT, new ActionCoroutine(this, thumbnailUrl, bannerRef, null, 5));
                        
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String toThumbnailUrl(String youtubeUrlOrId) {
        if (youtubeUrlOrId.length() == 0) return "";
        
        String videoId = null;
        if (StringsKt.contains(youtubeUrlOrId, "youtu.be/", false)) {
            videoId = StringExt.substringBefore(StringExt.substringAfter(youtubeUrlOrId, "youtu.be/"), "?");
        } else if (StringsKt.contains(youtubeUrlOrId, "youtube.com", false) && StringsKt.contains(youtubeUrlOrId, "v=", false)) {
            videoId = StringExt.substringBefore(StringExt.substringAfter(youtubeUrlOrId, "v="), "&");
        } else if (StringsKt.contains(youtubeUrlOrId, "/shorts/", false)) {
            videoId = StringExt.substringBefore(StringExt.substringAfter(youtubeUrlOrId, "/shorts/"), "?");
        }
        
        if (videoId != null) {
            return "https://img.youtube.com/vi/" + videoId + "/maxresdefault.jpg";
        }
        
        if (StringsKt.contains(youtubeUrlOrId, "drive.google.com", false)) {
            String id = "";
            if (StringsKt.contains(youtubeUrlOrId, "id=", false)) {
                id = StringExt.substringBefore(StringExt.substringAfter(youtubeUrlOrId, "id="), "&");
            } else {
                id = StringExt.substringBefore(StringExt.substringAfter(youtubeUrlOrId, "/d/"), "/");
            }
            return "https://docs.google.com/uc?id=" + id;
        }
        
        return youtubeUrlOrId;
    }

    /**
     * The activity argument is not used. A body with status "error" becomes an
     * IllegalStateException carrying the server's message (default "Server error"). Otherwise the
     * "data" object is returned when present, or else the whole object. JSON parse errors are
     * rethrown unchecked through sneakyThrow.
     */
    public static final JSONObject parseResponseData(MainActivity activity, String body) {
        try {
            JSONObject json = new JSONObject(body);
            if (Intrinsics.areEqual(json.optString("status"), "error")) {
                throw new IllegalStateException(json.optString("message", "Server error"));
            }
            JSONObject data = json.optJSONObject("data");
            return data == null ? json : data;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * The config_slug query is added only when the slug is not blank, and it is URL-encoded as
     * UTF-8. The timeouts are 10 s to connect and 15 s to read. Any non-2xx status throws before
     * the body is read.
     */
    public static final JSONObject fetchSettings(MainActivity activity, String configSlug) {
        try {
            URLConnection openConnection = new URL(activity.nativeLib.getConnectUrl("settings",
                    StringsKt.isBlank(configSlug) ? "" : "config_slug=" + URLEncoder.encode(configSlug, "UTF-8"))).openConnection();
                    
            HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(15000);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("User-Agent", activity.userAgent);
            httpURLConnection.setRequestProperty("Accept", "text/plain");
            try {
                int responseCode = httpURLConnection.getResponseCode();
                if (200 > responseCode || responseCode >= 300) {
                    throw new IllegalStateException("Legacy settings HTTP " + responseCode);
                }
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
                String body;
                try {
                    body = StringsKt.trim(TextStreamsKt.readText(bufferedReader)).toString();
                } catch (Throwable error) {
                    try {
                        throw error;
                    } catch (Throwable rethrown) {
                        CloseableKt.closeFinally(bufferedReader, error);
                        throw rethrown;
                    }
                }
                // The reader is closed here on success. On a read failure, closeFinally closes it
                // and attaches any close error to the original one.
                bufferedReader.close();

                // Only base64-looking payloads that are not HTML are decrypted
                if (body.length() >= 32 && body.length() % 4 == 0 && Pattern.compile("[A-Za-z0-9+/=]+").matcher(body).matches()) {
                    CharSequence trimmedStart = "";
                    int length = body.length();
                    for (int i = 0; i < length; i++) {
                        if (!CharsKt.isWhitespace(body.charAt(i))) {
                            trimmedStart = body.subSequence(i, body.length());
                            break;
                        }
                    }
                    if (!StringsKt.startsWith(trimmedStart.toString(), "<", false)) {
                        return activity.nativeLib.decryptAndParse(body);
                    }
                }
                // Reached by every body that fails the format checks, for example one shorter than
                // 32 characters or one whose length is not a multiple of 4.
                throw new IllegalStateException("Dữ liệu cấu hình cũ không hợp lệ");
            } finally {
                // Runs on both return and throw, so the connection is always released.
                httpURLConnection.disconnect();
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Builds the query as "key=" + configKey + "&limit=999", adding "&config_slug=" with the
     * encoded slug only when the slug is non-empty. For example, configKey "K1" and slug "main"
     * give "key=K1&limit=999&config_slug=main". Unlike fetchSettings, the body is not
     * format-checked before decryptAndParse.
     */
    public static final JSONObject fetchConfig(MainActivity activity, String configKey, String configSlug) {
        try {
            String string;String encode;

            if (configSlug.length() != 0) {
                encode = URLEncoder.encode(configSlug, "UTF-8");
                string = "&config_slug=" + encode;
            } else {
                string = "";
            }
            NativeLib nativeLib = activity.nativeLib;
            string = "key=" + configKey + "&limit=999" + string;
            encode = "config";
            string = nativeLib.getConnectUrl(encode, string);
            URLConnection openConnection = new URL(string).openConnection();
                    
            HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
            try {
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setRequestProperty("User-Agent", activity.userAgent);
                int responseCode = httpURLConnection.getResponseCode();
                if (200 <= responseCode && responseCode < 300) {
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
                    try {
                        String trim = StringsKt.trim(TextStreamsKt.readText(bufferedReader)).toString();
                        bufferedReader.close();
                        return activity.nativeLib.decryptAndParse(trim);
                    } catch (Throwable error) {
                        try {
                            throw error;
                        } catch (Throwable rethrown) {
                            CloseableKt.closeFinally(bufferedReader, error);
                            throw rethrown;
                        }
                    }
                }
                // Reached only for a non-2xx status. HttpURLConnection returns the cached code on
                // this second call.
                throw new IllegalStateException("Legacy config HTTP " + httpURLConnection.getResponseCode());
            } finally {
                httpURLConnection.disconnect();
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so this cast never fails and the original throwable, checked or
        // not, propagates unchanged. The RuntimeException return type lets callers write throw
        // sneakyThrow(e) so the compiler treats the path as ending.
        throw (T) thrown;
    }
}
