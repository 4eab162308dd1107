/*
 * WebViewClient whose mode selects both the host activity and the behaviour. In modes 0 and 1, the
 * branches that need the activity treat it as a NoticeActivity. Mode 0 sends each navigation out
 * through openExternalUri and destroys the WebView. Mode 1 flushes cookies, passes main-frame
 * navigations to handleUrlOverride and closes the notice on main-frame load or HTTP errors. Mode 2
 * serves a WebActivity in check-in or tool mode: it detects expired sessions, closes on pages
 * outside the allowed URL sets and limits external links. Callbacks that a mode does not handle
 * fall through to the WebViewClient defaults.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.galvavel.android.NoticeActivity;
import com.galvavel.android.WebActivity;

import honghac.mod.com.R;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ModWebViewClient extends WebViewClient {
    /**
     * Branches that use activity cast it according to mode, so a mode paired with the wrong
     * activity type fails with ClassCastException.
     */
    public final int mode;
    public final Activity activity;

    public ModWebViewClient(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        switch (mode) {
            case 1:
                // flush writes cookies to persistent storage, so a session set by this page
                // outlives the process.
                CookieManager.getInstance().flush();
                super.onPageFinished(webView, url);
                break;
            case 2:
                WebActivity webActivity = (WebActivity) activity;
                if (webActivity.isCheckinMode() && url != null) {
                    // Lowercasing with Locale.ROOT keeps the match independent of locale, so a URL
                    // containing Session-Expired also matches.
                    String lowerUrl = url.toLowerCase(Locale.ROOT);
                    if (StringsKt.contains(lowerUrl, "session-expired", false) || StringsKt.contains(lowerUrl, "session_expired", false) || StringsKt.contains(lowerUrl, "auth/expired", false) || StringsKt.contains(lowerUrl, "login?expired", false)) {
                        WebActivity.handleSessionExpired(webActivity);
                        return;
                    }
                    // Landing on the login page also means the session has expired
                    Object object;
                    // Any parse failure becomes a FailureResult and counts as false. A path of
                    // /login or /login/ (trailing slashes trimmed) means the session expired;
                    // /login/reset does not.
                    try {
                        String path = Uri.parse(url).getPath();
                        object = Intrinsics.areEqual(path != null ? StringsKt.trimEnd(path, '/') : null, "/login");
                    }
                    catch (Throwable throwable) {
                        object = new FailureResult(throwable);
                    }
                    if ((Boolean) (object instanceof FailureResult ? Boolean.FALSE : object)) {
                        WebActivity.handleSessionExpired(webActivity);
                        return;
                    }
                }
                // Reached only when no expiry was found. A check-in page outside the allowed set
                // closes the activity silently, while a tool page outside its set shows a toast
                // first.
                if (webActivity.isCheckinMode() && url != null && !WebActivity.isAllowedCheckinUrl(url)) {
                    if (webView != null) {
                        webView.stopLoading();
                    }
                    webActivity.finish();
                    return;
                }
                if (!webActivity.isCheckinMode() && url != null && !WebActivity.isAllowedToolUrl(url)) {
                    if (webView != null) {
                        webView.stopLoading();
                    }
                    Toast.makeText(webActivity, "Trang c\u00f4ng c\u1ee5 \u0111\u00e3 chuy\u1ec3n sai \u0111\u01b0\u1eddng d\u1eabn.", Toast.LENGTH_SHORT).show();
                    webActivity.finish();
                    return;
                }
                super.onPageFinished(webView, url);
                break;
            default:
                super.onPageFinished(webView, url);
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        switch (this.mode) {
            case 2: {
                // A null request counts as main-frame, so the toast still shows; super runs in
                // every case.
                if (webResourceRequest == null || webResourceRequest.isForMainFrame()) {
                    Toast.makeText((WebActivity) activity, R.string.checkin_network_error, Toast.LENGTH_LONG).show();
                }
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                return;
            }
            case 1: {
                // Mode 1 never calls super: sub-frame errors are ignored and a main-frame error
                // closes the notice.
                if (webResourceRequest == null) return;
                if (webResourceRequest.isForMainFrame()) {
                    NoticeActivity noticeActivity = (NoticeActivity) activity;
                    noticeActivity.finishSafely();
                    return;
                }
                return;
            }
        }
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        switch (this.mode) {
            default: {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                return;
            }
            case 2: {
                WebActivity webActivity = (WebActivity) activity;
                // Only a main-frame 401 in check-in mode means the session expired; every other
                // response goes to super.
                if (webActivity.isCheckinMode() && webResourceRequest != null && webResourceRequest.isForMainFrame() && webResourceResponse != null && webResourceResponse.getStatusCode() == 401) {
                    WebActivity.handleSessionExpired(webActivity);
                    return;
                }
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                return;
            }
            case 1: 
        }
        // Mode 1 closes the notice only on a main-frame response of 400 or more. A missing
        // response counts as 0 and is ignored, and super is never called.
        if (webResourceRequest == null || !webResourceRequest.isForMainFrame()) return;
        if ((webResourceResponse != null ? webResourceResponse.getStatusCode() : 0) < 400) return;
        NoticeActivity noticeActivity = (NoticeActivity) activity;
        noticeActivity.finishSafely();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Returning false lets the WebView load the URL itself; returning true cancels the load
        // and leaves any handling to this method.
        Activity activity2 = this.activity;
        switch (this.mode) {
            default: {
                WebActivity webActivity = (WebActivity) activity2;
                WebResourceRequest request = webResourceRequest;
                String url = "";

                if (request != null) {
                    Uri uri = request.getUrl();
                    if (uri != null) {
                        url = uri.toString();
                    }
                }
                // In check-in mode only allowed URLs load; any other navigation is cancelled with
                // a toast.
                if (webActivity.isCheckinMode()) {
                    if (WebActivity.isAllowedCheckinUrl(url)) {
                        return false;
                    }
                    Toast.makeText(webActivity, R.string.checkin_invalid_response, Toast.LENGTH_SHORT).show();
                } else {
                    // A URL without an http or https prefix loads in place, and so does an allowed
                    // tool URL. This includes the empty url left when the request or URI is
                    // missing.
                    if (!url.startsWith("http://") && !url.startsWith("https://") || WebActivity.isAllowedToolUrl(url)) {
                        return false;
                    }
                    // Only https links to a host other than the tool host are opened externally
                    Object object;
                    try {
                        Uri targetUri = Uri.parse(url);
                        Uri baseUri = Uri.parse(StringsKt.trimEnd("https://tools.example", '/'));
                        // An https URL on a different host from the tool base goes to an external
                        // app. An http URL or a parse failure is refused with a toast, and in
                        // either case the WebView does not load it.
                        object = Intrinsics.areEqual(targetUri.getScheme(), "https") && !Intrinsics.areEqual(targetUri.getHost(), baseUri.getHost());
                    } catch (Throwable throwable) {
                        object = new FailureResult(throwable);
                    }
                    if ((Boolean) (object instanceof FailureResult ? Boolean.FALSE : object)) {
                        // A failure to start the external activity, such as no app handling the
                        // intent, is ignored.
                        try {
                            Uri targetUri = Uri.parse(url);
                            Intent intent = new Intent("android.intent.action.VIEW", targetUri);
                            webActivity.startActivity(intent);
                        }
                        catch (Throwable throwable) {
                        }
                    } else {
                        Toast.makeText(webActivity, "\u0110\u01b0\u1eddng d\u1eabn c\u00f4ng c\u1ee5 kh\u00f4ng h\u1ee3p l\u1ec7.", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
            case 1: {
                final NoticeActivity noticeActivity = (NoticeActivity) activity2;
                WebResourceRequest request = webResourceRequest;
                boolean allow = false;

                // Only main-frame navigations reach handleUrlOverride; sub-frame ones and a null
                // request return false and load normally.
                if (request != null && request.isForMainFrame()) {
                    Uri uri = request.getUrl();
                    allow = noticeActivity.handleUrlOverride(uri);
                }
                return allow;
            }
            // Each navigation with a URL goes to openExternalUri, then the WebView is destroyed
            // and the load cancelled, so the first navigation ends this WebView.
            case 0: {
                final NoticeActivity noticeActivity = (NoticeActivity) activity2;
                WebResourceRequest request = webResourceRequest;
                if (request != null && request.getUrl() != null) {
                    noticeActivity.openExternalUri(request.getUrl());
                }
                if (webView != null) {
                    webView.destroy();
                }
                return true;
            }
        }
    }

    /**
     * Deprecated String overload. Mode 1 has no main-frame test here, mode 0 mirrors the request
     * version, and other modes use the default.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String redirectUrl) {
        switch (this.mode) {
            default: {
                return super.shouldOverrideUrlLoading(webView, redirectUrl);
            }
            case 1: {
                if (redirectUrl != null) {
                    NoticeActivity noticeActivity = (NoticeActivity) activity;
                    Uri uri = Uri.parse(redirectUrl);
                    return noticeActivity.handleUrlOverride(uri);
                }
                return false;
            }
            case 0: {
                if (redirectUrl != null) {
                    NoticeActivity noticeActivity = (NoticeActivity) activity;
                    Uri uri = Uri.parse(redirectUrl);
                    noticeActivity.openExternalUri(uri);
                }
                if (webView != null) {
                    webView.destroy();
                }
                return true;
            }
        }
    }
}
