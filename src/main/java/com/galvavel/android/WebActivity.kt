package com.galvavel.android

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import honghac.mod.com.R
import unnamed.ModWebViewClient
import unnamed.SessionClient
import unnamed.SoundClickActivity
import java.net.URI

/**
 * In-app browser. Extras: "url" and "mode" — "tool" for the costume config tool, "checkin" for
 * the daily check-in page reached through the server's SSO ticket. Each mode loads only pages of
 * its own hosts (ModWebViewClient mode 2 enforces this while browsing).
 */
class WebActivity : SoundClickActivity() {

    /**
     * Kept only so onDestroy can release the view; null before onCreate and after onDestroy.
     */
    private var webView: WebView? = null

    /**
     * A missing or unknown mode counts as the tool mode.
     */
    fun isCheckinMode(): Boolean = intent.getStringExtra("mode") == "checkin"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url").orEmpty()
        val checkin = isCheckinMode()
        setContentView(R.layout.activity_web)
        findViewById<TextView>(R.id.tvWebTitle)!!.setText(if (checkin) R.string.web_title_checkin else R.string.web_title_tool)
        findViewById<View>(R.id.btnWebClose)!!.setOnClickListener { finish() }
        val progress = findViewById<ProgressBar>(R.id.webProgress)!!
        val web = findViewById<WebView>(R.id.webView)!!
        // Stored before the first load, so onDestroy releases the view even if loading never
        // finishes.
        webView = web
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        CookieManager.getInstance().setAcceptCookie(true)
        // The check-in page keeps its login in cookies set while the SSO ticket is consumed.
        if (checkin) CookieManager.getInstance().setAcceptThirdPartyCookies(web, true)
        // Set before loadUrl, so the first load already goes through this client.
        web.webViewClient = ModWebViewClient(this, 2)
        web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progress.progress = newProgress
                // The bar shows only while the page is below 100 percent.
                progress.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
        // Back moves through the page history first; the screen closes only when there is no page
        // to go back to.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (web.canGoBack()) web.goBack() else finish()
            }
        })
        web.loadUrl(url)
    }

    override fun onDestroy() {
        // Loading stops and the view leaves its parent before destroy, so a destroyed view is
        // never still attached.
        webView?.let { web ->
            web.stopLoading()
            (web.parent as? ViewGroup)?.removeView(web)
            web.destroy()
        }
        webView = null
        // super runs last, after the view is released.
        super.onDestroy()
    }

    companion object {
        /** The check-in session ended: tell the user and close with RESULT_FIRST_USER. */
        @JvmStatic
        fun handleSessionExpired(activity: WebActivity) {
            Toast.makeText(activity, R.string.checkin_session_expired, Toast.LENGTH_LONG).show()
            // RESULT_FIRST_USER lets the caller tell an expired check-in from a plain close, which
            // returns RESULT_CANCELED.
            activity.setResult(RESULT_FIRST_USER)
            activity.finish()
        }

        /** A page of the server that hands out the check-in SSO ticket (the server setting). */
        @JvmStatic
        fun isAllowedCheckinUrl(url: String): Boolean =
            underBase(url, SessionClient.serverUrl("https://apk.checkin.example"))

        /** A page of the config tools' hosts. */
        @JvmStatic
        fun isAllowedToolUrl(url: String): Boolean = TOOL_BASES.any { underBase(url, it) }

        /**
         * A tool page may sit under either base.
         */
        private val TOOL_BASES = listOf("https://tools.example", "https://downloads.example")

        /** Same scheme, host and port as [base], and a path under [base]'s. */
        private fun underBase(url: String, base: String): Boolean = try {
            // Any parse error, or a null scheme, ends in the catch and returns false.
            val target = URI(url.trim())
            val root = URI(base.trim().trimEnd('/'))
            // The path test is a plain string prefix: base path "/a" also admits "/ab". A URL
            // without a host, such as "mailto:x", never passes.
            target.scheme.equals(root.scheme, ignoreCase = true) &&
                target.host != null && target.host.equals(root.host, ignoreCase = true) &&
                portOf(target) == portOf(root) &&
                (target.rawPath.orEmpty().ifEmpty { "/" }).startsWith(root.rawPath.orEmpty().ifEmpty { "/" })
        } catch (e: Exception) {
            false
        }

        private fun portOf(uri: URI): Int = if (uri.port != -1) uri.port else when (uri.scheme?.lowercase()) {
            "https" -> 443
            "http" -> 80
            else -> -1
        }
    }
}
