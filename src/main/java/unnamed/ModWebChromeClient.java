package unnamed;

import android.app.Activity;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the notice WebView (mode 0): a popup window the page opens gets a throwaway
 * WebView whose client (ModWebViewClient mode 0) hands the popup's link to another app.
 */
public final class ModWebChromeClient extends WebChromeClient {
    public final Activity activity;
    public final int mode;

    public ModWebChromeClient(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // A fresh view for each popup. It is never added to the screen and serves only to catch
        // the link.
        WebView popup = new WebView(activity);
        popup.setWebViewClient(new ModWebViewClient(activity, 0));
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(popup);
        // Sending the message hands the popup to the page. Returning true tells WebView a window
        // was created.
        resultMsg.sendToTarget();
        return true;
    }
}
