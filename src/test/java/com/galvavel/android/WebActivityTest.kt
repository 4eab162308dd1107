/*
 * Starts WebActivity under Robolectric against one StubServer per class and judges it only from
 * outside: the URL its WebView last loaded, whether it finishes, its result code and its toast.
 * Check-in mode gets a real sign-on URL built through SessionClient and SessionStore. Error paths
 * are driven by calling the installed WebViewClient by hand, and tool mode is reached by clicking
 * through CostumeCenterActivity.
 */
package com.galvavel.android

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import honghac.mod.com.R
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import keystore.AndroidKeyStoreStub
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StubServer
import unnamed.ModWebViewClient
import unnamed.SessionClient
import unnamed.SessionStore

/** The in-app browser in its two modes, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    companion object {
        /**
         * One server serves every test in the class; it is started before the first test and
         * stopped after the last.
         */
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun up() { server = StubServer.start() }

        @AfterClass @JvmStatic
        fun down() = server.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * setClass keeps the caller's extras and only adds the explicit component. This lets both
     * overloads, and the intent captured in the tool test, open the same activity.
     */
    private fun open(intent: Intent): WebActivity =
        Robolectric.buildActivity(WebActivity::class.java, intent.setClass(app, WebActivity::class.java)).setup().get()

    private fun open(url: String, mode: String) = open(Intent().putExtra("url", url).putExtra("mode", mode))

    private fun webView(activity: WebActivity) = activity.findViewById<WebView>(R.id.webView)!!

    /** A signed-in user's check-in page: register through the app's client, then ask for the SSO ticket. */
    private fun checkinUrl(): String {
        AndroidKeyStoreStub.install()
        val reply = CompletableFuture<String?>()
        // System.nanoTime gives a new address on each call, so the registration never meets an
        // account already on the server. get waits at most 30 seconds for the callback and then
        // throws TimeoutException.
        SessionClient.registerAccount(app, "web${System.nanoTime()}@galvavel.test", "mat-khau-kiem-thu-web-123", "0987654321") { body, _ ->
            reply.complete(body)
        }
        val data = JSONObject(reply.get(30, TimeUnit.SECONDS)!!).getJSONObject("data")
        // Storing the new account's token and key makes the following sendAuthRequest run signed
        // with this account's session.
        SessionStore(app).saveSession(data.getString("token"), data.getString("dynamic_secret_key"), "user", data.getLong("expires_at"))
        val ticket = runBlocking { SessionClient.sendAuthRequest(app, server.url(), "/api/v1/webview/sso-ticket", "{}") }
        // consume_path is relative, so it is joined to the server URL, and this exact string is
        // what the check-in test expects the WebView to load.
        return server.url() + JSONObject(ticket!!).getJSONObject("data").getString("consume_path")
    }

    @Test
    fun checkinModeLoadsTheSsoPage() {
        val url = checkinUrl()
        val activity = open(url, "checkin")
        assertFalse(activity.isFinishing)
        assertEquals(url, shadowOf(webView(activity)).lastLoadedUrl)
    }

    @Test
    fun expiredCheckinSessionClosesWithTheAppsMessage() {
        val activity = open(server.url() + "/checkin/consume?ticket=old", "checkin")
        val client = shadowOf(webView(activity)).webViewClient as ModWebViewClient
        // Robolectric's WebView loads no pages, so the client never sees real navigation, and the
        // finished callback is invoked directly with the URL to react to.
        client.onPageFinished(webView(activity), server.url() + "/login?expired=1")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).resultCode)
        assertEquals(app.getString(R.string.checkin_session_expired), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun disallowedUrlsAreRefused() {
        val activity = open(server.url() + "/checkin/consume?ticket=x", "checkin")
        val client = shadowOf(webView(activity)).webViewClient
        // A host that only begins like an expected one, with further labels before another domain,
        // must still be refused, and finishing the activity is the refusal.
        client.onPageFinished(webView(activity), "https://apk.checkin.example.evil.example/checkin")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun costumeToolOpensInToolMode() {
        AndroidKeyStoreStub.install()
        runBlocking { SessionClient.ensureSession(app, server.url()) }
        val centre = Robolectric.buildActivity(CostumeCenterActivity::class.java).setup().get()
        centre.findViewById<android.view.View>(R.id.btnOpenTool)!!.performClick()
        // nextStartedActivity also takes the intent off the shadow's queue. The same intent is
        // then used unchanged to open the tool screen.
        val intent = shadowOf(centre).nextStartedActivity
        assertEquals("tool", intent.getStringExtra("mode"))
        val tool = open(intent)
        assertFalse(tool.isFinishing)
        assertEquals("https://downloads.example/trangphuc/config", shadowOf(webView(tool)).lastLoadedUrl)
        assertEquals(1, centre.selectedCreateStep)
    }
}
