/*
 * Robolectric tests of the MainActivity flow against one StubServer started for the class. They
 * cover the notice's delayed action, the config-version picker, the key dialog and its refusals,
 * the menu filled after a server sync, game cards that check whether the game is installed, and
 * the forced update. Each test installs AndroidKeyStoreStub and opens MainActivity with setup().
 * Results of activities MainActivity launches for result are handed back by hand, the notice first
 * through closeNotice. The update test swaps the JVM's security providers and default socket
 * factory for a local HTTPS server, then restores them in a finally block.
 */
package com.galvavel.android

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.google.android.material.textfield.TextInputEditText
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import honghac.mod.com.R
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.Security
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import keystore.AndroidKeyStoreStub
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.StubServer

/** From the notice to the key dialog, and the menu's own jobs (opened behind the licence). */
@RunWith(RobolectricTestRunner::class)
class MainFlowTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun up() { server = StubServer.start() }

        @AfterClass @JvmStatic
        fun down() = server.stop()
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read on each access. config_slug here holds the chosen config version.
     */
    private val prefs get() = app.getSharedPreferences("AppPrefs", 0)

    @Before
    fun setUp() = AndroidKeyStoreStub.install()

    private fun openMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** MainActivity's first launch is the notice; its result is handed back as given. */
    private fun closeNotice(main: MainActivity, code: Int) {
        // nextStartedActivityForResult takes the request off the queue, so later calls see the
        // following launches.
        val notice = shadowOf(main).nextStartedActivityForResult
        assertEquals(NoticeActivity::class.java.name, notice.intent.component!!.className)
        shadowOf(main).receiveResult(notice.intent, code, null)
    }

    @Test
    fun noticeThenConfigVersionPickThenKeyDialog() {
        val notice = Robolectric.buildActivity(NoticeActivity::class.java).setup().get()
        // The notice loads its page from the server's /notice path into its web view.
        waitUntil { shadowOf(notice.webView).lastLoadedUrl == server.url() + "/notice" }
        val action = notice.findViewById<Button>(R.id.noticeAction)
        // The action button starts disabled and is enabled once six seconds of looper time have
        // passed.
        assertFalse(action.isEnabled)
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertTrue(action.isEnabled)
        action.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(notice).resultCode)

        val main = openMain()
        closeNotice(main, Activity.RESULT_OK)
        // After the notice, MainActivity launches the config-version picker for result.
        val pick = shadowOf(main).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ConfigVersionActivity::class.java, pick.intent).setup().get()
        val rows = picker.findViewById<LinearLayout>(R.id.configVersionsContainer)
        // The server offers two versions, and the second row is picked.
        waitUntil { rows.childCount == 2 }
        assertEquals("OB48 - Bản thử nghiệm", rows.getChildAt(1).findViewById<TextView>(R.id.tvConfigVersionName).text.toString())
        rows.getChildAt(1).performClick()
        assertTrue(picker.isFinishing)
        // Picking a row stores its slug before the picker finishes. Handing its result back to
        // MainActivity then leads to the key dialog.
        assertEquals("ob48", prefs.getString("config_slug", ""))

        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        waitUntil { main.loginDialog?.isShowing == true }
    }

    @Test
    fun keyDialogRefusesAKeyWithTheServersMessage() {
        // A slug is stored first and the notice is closed as cancelled. The key dialog still
        // appears.
        prefs.edit().putString("config_slug", "ob47").commit()
        val main = openMain()
        closeNotice(main, Activity.RESULT_CANCELED)
        waitUntil { main.loginDialog?.isShowing == true }
        val dialog = main.loginDialog!!
        val submit = dialog.findViewById<Button>(R.id.btnSubmitSecure)!!
        val error = dialog.findViewById<TextView>(R.id.tvErrorSecure)!!
        // An empty key is refused at once with a local message.
        submit.performClick()
        assertEquals("✨ Vui lòng nhập mã Key nha ~", error.text.toString())

        dialog.findViewById<TextInputEditText>(R.id.etKeySecure)!!.setText("ANY-KEY-123")
        submit.performClick()
        // The button is disabled while the key is checked and re-enabled when the server's refusal
        // arrives.
        assertFalse(submit.isEnabled)
        waitUntil { submit.isEnabled }
        assertEquals("Key không hợp lệ hoặc đã hết hạn.", error.text.toString())
        assertTrue(dialog.isShowing)
        // The menu stays invisible while no key has been accepted.
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.layoutMainContent).visibility)
    }

    @Test
    fun syncBehindTheLicenceFillsTheMenu() {
        val main = openMain()
        main.syncWithServer("ANY-KEY-123", false) // what SessionSaveTask starts for an accepted key
        // Once the sync's reply is applied, the menu shows and the splash is gone.
        waitUntil { main.findViewById<View>(R.id.layoutMainContent).visibility == View.VISIBLE }
        assertEquals(View.GONE, main.findViewById<View>(R.id.layoutSplash).visibility)
        // The banner URL comes from the server and points at its own files path.
        assertEquals(server.url() + "/files/banner.png", main.bannerUrl)
        main.findViewById<View>(R.id.btnSocialTelegram).performClick()
        assertEquals("https://t.me/galvavel", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun gameCardsRunTheDataCheck() {
        // Only the standard game's package is installed, so its card opens the mod list while the
        // MAX card shows a not-installed toast.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.dts.freefireth" })
        val main = openMain()
        closeNotice(main, Activity.RESULT_OK)
        // Takes the picker launch off the queue, so the next launch seen is the one from the game
        // card.
        shadowOf(main).nextStartedActivityForResult // the config-version picker

        main.findViewById<View>(R.id.btnFreeFire).performClick()
        // peek leaves the launch queued for the read just below.
        waitUntil { shadowOf(main).peekNextStartedActivity()?.component?.className == ModListActivity::class.java.name }
        val list = shadowOf(main).nextStartedActivity
        assertEquals("FFTH", list.getStringExtra("EXTRA_GAME"))

        main.findViewById<View>(R.id.btnFreeFireMax).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Chưa cài đặt Free Fire MAX trên thiết bị." }
    }

    @Test
    fun forcedUpdateRefusesHttpThenReachesTheInstallerAgainAfterThePermission() {
        val main = openMain()
        // An http link is refused: the dialog's message becomes the HTTPS notice and the dialog
        // stays open.
        main.nativeLib.showForceUpdateDialog(main, "Đã có phiên bản mới.", server.url() + "/files/app.apk")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val refused = ShadowDialog.getLatestDialog() as AlertDialog
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { refused.message.toString() == "Link APK phải dùng HTTPS." }
        assertTrue(refused.isShowing)
        refused.dismiss()

        // A newer APK of this app, with its signer, over https.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // The installed app and the downloaded archive carry the same signature, and the archive
        // reports versionCode 21.
        val signer = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature("0102"))) }
        val packages = shadowOf(app.packageManager)
        packages.setCanRequestPackageInstalls(false) // not yet allowed to install packages
        packages.getInternalMutablePackageInfo(app.packageName).signingInfo = signer
        // Archive info is registered for the partial download's path under apk_updates, so reading
        // that file yields this package.
        packages.setPackageArchiveInfo(File(main.cacheDir, "apk_updates/app-update.apk.part").absolutePath,
            PackageInfo().apply { packageName = app.packageName; versionCode = 21; signingInfo = signer })
        // The JDK's TLS, which HttpURLConnection uses here, cannot start beside Robolectric's Conscrypt.
        val conscrypt = Security.getProvider("Conscrypt")
        // Removed before the server's TLS is built and put back at position 1 in finally.
        Security.removeProvider(conscrypt.name)
        // Kept so finally can restore the default socket factory that httpsServer replaces.
        val platformTls = HttpsURLConnection.getDefaultSSLSocketFactory()
        val https = httpsServer("apk".toByteArray())
        try {
            main.nativeLib.showForceUpdateDialog(main, "Đã có phiên bản mới.", "https://127.0.0.1:${https.address.port}/app.apk")
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            val update = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            // Drains earlier launches, so the next started activity checked comes from this
            // update.
            while (shadowOf(main).nextStartedActivity != null) Unit
            update.performClick()
            assertFalse(update.isEnabled)
            // The button is disabled during the download and re-enabled when it ends.
            waitUntil { update.isEnabled }
            assertEquals("Nếu chưa cài xong, hãy bấm Cập nhật để thử lại.", dialog.message.toString())
            // Without install permission, the flow opens the settings screen for unknown sources
            // and the message asks for another tap on Update.
            assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(main).nextStartedActivity.action)

            packages.setCanRequestPackageInstalls(true) // granted on the settings screen
            // With permission granted, the same button reaches the package installer as an
            // ACTION_VIEW of an APK, and the dialog stays open.
            update.performClick()
            waitUntil { update.isEnabled }
            val installer = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, installer.action)
            assertEquals("application/vnd.android.package-archive", installer.type)
            assertTrue(dialog.isShowing)
        } finally {
            // Runs even when an assertion fails, so the server stops and the socket factory and
            // Conscrypt provider are restored for later tests.
            https.stop(0)
            HttpsURLConnection.setDefaultSSLSocketFactory(platformTls)
            Security.insertProviderAt(conscrypt, 1)
        }
    }

    /** An https server on 127.0.0.1 with a new self-signed certificate, which this JVM's HTTPS trusts. */
    private fun httpsServer(body: ByteArray): HttpsServer {
        // createTempFile makes the file and delete removes it, leaving a unique path where keytool
        // creates the keystore itself.
        val store = File.createTempFile("tls", ".p12").apply { delete() }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        ProcessBuilder(keytool, "-genkeypair", "-keystore", store.path, "-storetype", "PKCS12", "-storepass", "secret123",
            "-alias", "tls", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1").start().waitFor()
        // SUN and SunJSSE are named so the JDK's own implementations are used.
        val keys = KeyStore.getInstance("PKCS12", "SUN").apply { store.inputStream().use { load(it, "secret123".toCharArray()) } }
        val tls = SSLContext.getInstance("TLS", "SunJSSE")
        // The one keystore supplies both the key and the trust, so the client trusts this
        // self-signed certificate.
        tls.init(KeyManagerFactory.getInstance("SunX509", "SunJSSE").apply { init(keys, "secret123".toCharArray()) }.keyManagers,
            TrustManagerFactory.getInstance("PKIX", "SunJSSE").apply { init(keys) }.trustManagers, null)
        // Every HttpsURLConnection in this JVM now uses this context, including the app's
        // download.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.socketFactory)
        // Port 0 lets the system pick a free port, read back later from address.port.
        return HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            httpsConfigurator = HttpsConfigurator(tls)
            // Serves body at /app.apk with a status of 200 and a content length equal to its size.
            createContext("/app.apk") { exchange ->
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
    }
}
