package unnamed;

import com.galvavel.android.NativeLib;
import com.galvavel.android.NoticeActivity;

/**
 * NoticeActivity steps: 0 and 1 hide the system bars (after onCreate and when the window regains
 * focus); 2 runs on a worker thread, asks the native side for the notice page's URL on the
 * server and then, on the UI thread, restores the saved WebView state or loads that page. Without
 * a URL the notice closes and the app goes on.
 */
public final class NoticeRunnable implements Runnable {
    public final NoticeActivity activity;
    public final int id;

    public NoticeRunnable(NoticeActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void run() {
        if (id != 2) {
            activity.hideSystemUi();
            return;
        }
        String url;
        // Any failure of the native call, even an Error, counts as no URL.
        try {
            url = new NativeLib(activity).getConnectUrl("notice", "");
        } catch (Throwable error) {
            url = null;
        }
        // Trimmed, so a URL of only spaces closes the notice like a missing one.
        final String noticeUrl = url == null ? "" : url.trim();
        activity.runOnUiThread(() -> {
            // The lookup may finish after the screen closed; this skips touching a destroyed
            // WebView.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            activity.noticeUrl = noticeUrl;
            // A saved state is restored even when no URL came back.
            if (activity.savedState != null) {
                activity.webView.restoreState(activity.savedState);
            } else if (noticeUrl.length() == 0) {
                activity.finishSafely();
            } else {
                activity.webView.loadUrl(noticeUrl);
            }
        });
    }
}
