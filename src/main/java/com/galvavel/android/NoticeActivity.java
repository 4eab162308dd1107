/*
 * Shows a notice page in a full-screen WebView with an action button that stays locked for the
 * first six seconds. onCreate sets up the window, locks the button, starts the countdown on a
 * main-thread Handler, configures the WebView's settings, cookies and clients, and then starts a
 * background thread. For link handling, shouldOverrideUri decides which URIs the WebView keeps,
 * and openExternally hands the rest to other apps as browsable intents. The lifecycle overrides
 * forward pause, resume and state saving to the WebView. onDestroy stops the countdown and takes
 * the WebView apart.
 */
package com.galvavel.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import honghac.mod.com.R;

import java.util.Locale;

import unnamed.ActionClickListener;
import unnamed.ActivityRunnable;
import unnamed.Api29Settings;
import unnamed.Api33Settings;
import unnamed.FailureResult;
import unnamed.ModWebChromeClient;
import unnamed.ModWebViewClient;
import unnamed.NoticeRunnable;
import unnamed.ResultHelper;
import unnamed.ValueProvider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class NoticeActivity extends Activity {
    public static final int stable;
    public WebView webView;
    public Button actionButton;
    /**
     * The bundle onCreate received; it is null on a fresh start.
     */
    public Bundle savedState;
    /**
     * Measured on the elapsedRealtime clock, so changing the wall clock does not shorten or
     * lengthen the lock.
     */
    public long unlockAt;
    public String noticeUrl = "";
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The same instance is posted in onCreate and removed in onDestroy; removeCallbacks matches by
     * instance, so replacing this object would leave queued ticks running.
     */
    public final ActivityRunnable countdownRunnable = new ActivityRunnable(13, this);
    /**
     * Created on first use; its scheme and host decide which http(s) pages the WebView keeps.
     */
    public final Lazy baseUri;
    public final Lazy lazyValue;

    static {
        stable = 0;
    }

    public NoticeActivity() {
        baseUri = LazyKt.lazy(new ValueProvider(1));
        lazyValue = LazyKt.lazy(new ValueProvider(2));
    }

    /**
     * Asks for system bars to be hidden and to reappear only briefly on a swipe;
     * setDecorFitsSystemWindows(false) lets the content draw behind them.
     */
    public final void hideSystemUi() {
        Object result;
        try {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
            result = controller;
            controller.hide(WindowInsetsCompat.Type.systemBars());
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } catch (Throwable e) {
            // Any Throwable, Errors included, is kept as a value here instead of propagating, so a
            // failure only switches the method to the flags below.
            result = new FailureResult(e);
        }
        // fall back to the legacy immersive flags
        if (ResultHelper.exceptionOrNull(result) != null) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Skipping finish() while the activity is already finishing makes repeated calls harmless.
     */
    public final void finishSafely() {
        if (!isFinishing()) {
            finish();
        }
    }

    /** Returns true when the WebView must not load the given URI itself. */
    public final boolean shouldOverrideUri(Uri uri) {
        // Worked cases: "TEL:555" lowercases to "tel", is opened externally and returns true.
        // "blob:" and "data:" return false. "ftp:" returns true without opening anything. A URI
        // with no scheme returns false. An http or https link on baseUri's scheme and host returns
        // false unless its path starts with "/admin". Any other web link is opened externally and
        // returns true.
        String scheme = uri.getScheme();
        String lowerScheme;
        if (scheme != null) {
            lowerScheme = scheme.toLowerCase(Locale.ROOT);
        } else {
            lowerScheme = null;
        }
        // A missing scheme becomes "", which is blank, so the method falls through to return
        // false.
        if (lowerScheme == null) {
            lowerScheme = "";
        }
        if (!StringsKt.isBlank(lowerScheme)) {
            if (!lowerScheme.equals("http") && !lowerScheme.equals("https")) {
                switch (lowerScheme) {
                    case "intent":
                        openExternally(uri);
                        return true;
                    case "mailto":
                        openExternally(uri);
                        return true;
                    case "market":
                        openExternally(uri);
                        return true;
                    case "sms":
                        openExternally(uri);
                        return true;
                    case "tel":
                        openExternally(uri);
                        return true;
                    default:
                        break;
                }
                switch (lowerScheme) {
                    case "blob":
                        return false;
                    case "data":
                        return false;
                    case "about":
                        return false;
                    case "javascript":
                        return false;
                    default:
                        break;
                }
                // Non-web schemes not listed above are blocked without launching anything.
                return true;
            }
            String uriScheme = uri.getScheme();
            // pages on the notice host stay in the WebView, except the admin area
            if (Intrinsics.areEqual(uriScheme, ((Uri) baseUri.getValue()).getScheme())
                    && Intrinsics.areEqual(uri.getHost(), ((Uri) baseUri.getValue()).getHost())) {
                String path = uri.getPath();
                // A null path counts as ""; the prefix test also matches paths such as
                // "/administrator".
                if (!(path != null ? path : "").startsWith("/admin")) {
                    return false;
                }
            }
            openExternally(uri);
            return true;
        }
        return false;
    }

    /** The name ModWebViewClient calls {@link #shouldOverrideUri} under. */
    public final boolean handleUrlOverride(Uri uri) {
        return shouldOverrideUri(uri);
    }

    /** The name ModWebViewClient calls {@link #openExternally} under. */
    public final void openExternalUri(Uri uri) {
        openExternally(uri);
    }

    /**
     * Launches a URI in another app. For intent: URIs, the parsed Intent has its component and
     * selector cleared and the BROWSABLE category added, so it can only resolve through its action
     * and data to browsable activities. Other URIs become a browsable ACTION_VIEW. If
     * startActivity throws, for example because no app handles the URI, a toast is shown instead.
     */
    public final void openExternally(Uri uri) {
        Intent intent;
        if (Intrinsics.areEqual(uri.getScheme(), "intent")) {
            Object parsed;
            try {
                parsed = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
            } catch (Throwable e) {
                parsed = new FailureResult(e);
            }
            // If parsing fails, the intent is null and nothing is launched or shown.
            intent = (Intent) (parsed instanceof FailureResult ? null : parsed);
            if (intent != null) {
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE);
        }
        if (intent != null) {
            Object result;
            try {
                startActivity(intent);
                result = Unit.INSTANCE;
            } catch (Throwable e) {
                result = new FailureResult(e);
            }
            if (ResultHelper.exceptionOrNull(result) != null) {
                Toast.makeText(this,
                        "Kh\u00f4ng c\u00f3 \u1ee9ng d\u1ee5ng m\u1edf \u0111\u01b0\u1ee3c li\u00ean k\u1ebft n\u00e0y.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back first walks the WebView's history; only an empty history lets the activity handle
        // it.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen's decor areas, matching the
        // full-screen handling elsewhere.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_notice);
        // Posting to the decor view runs this task on a later main-loop pass, not inside onCreate.
        getWindow().getDecorView().post(new NoticeRunnable(this, 0));
        this.webView = (WebView) findViewById(R.id.noticeWeb);
        Button button = (Button) findViewById(R.id.noticeAction);
        actionButton = button;
        button.setVisibility(View.VISIBLE);
        button.setEnabled(false);
        button.setClickable(false);
        // The elevation and translationZ raise the button's shadow and drawing order above other
        // views.
        button.setElevation(32.0F);
        button.setTranslationZ(32.0F);
        button.setOnClickListener(new ActionClickListener(6, button, this));
        // the action button stays locked for six seconds
        unlockAt = SystemClock.elapsedRealtime() + 6000L;
        handler.post(countdownRunnable);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on, while file and content URL access are all turned off.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(false);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        // With multiple windows and automatic window opening on, pages' new-window requests reach
        // the WebChromeClient set below.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // API 33 and above get Api33Settings, API 29 to 32 get Api29Settings, and older versions
        // get neither.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.TIRAMISU) {
            Api33Settings.apply(settings);
        } else if (sdk >= Build.VERSION_CODES.Q) {
            Api29Settings.apply(settings);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are enabled for this WebView only, while setAcceptCookie applies to
        // the whole app.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // Near-black background shown before the page paints.
        webView.setBackgroundColor(Color.rgb(5, 5, 5));
        webView.setWebViewClient(new ModWebViewClient(this, 1));
        webView.setWebChromeClient(new ModWebChromeClient(this, 0));
        this.savedState = savedInstanceState;
        // This task runs off the main thread, after every view and setting above is ready.
        new Thread(new NoticeRunnable(this, 2)).start();
    }

    @Override
    public final void onDestroy() {
        // Removing the countdown first stops any queued tick from running after the activity is
        // destroyed.
        handler.removeCallbacks(countdownRunnable);
        webView.stopLoading();
        webView.setWebChromeClient(null);
        // Replacing the clients takes the activity-bound ones off the WebView before it is
        // destroyed.
        webView.setWebViewClient(new WebViewClient());
        ViewParent parent = webView.getParent();
        ViewGroup group;
        if (parent instanceof ViewGroup) {
            group = (ViewGroup) parent;
        } else {
            group = null;
        }
        if (group != null) {
            // The WebView is taken out of its parent before destroy(), which WebView requires.
            group.removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // The WebView is paused before super.onPause and resumed after super.onResume, mirroring
        // the lifecycle order.
        webView.onPause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Stores the WebView's back/forward list in the same bundle the activity saves into.
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Posted each time the window gains focus, never on loss.
        if (hasFocus) {
            getWindow().getDecorView().post(new NoticeRunnable(this, 1));
        }
    }
}
