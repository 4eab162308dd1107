package com.galvavel.android

import android.app.Activity
import android.content.pm.PackageInfo
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import honghac.mod.com.R
import java.util.concurrent.TimeUnit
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
import unnamed.AlertDialog2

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
    private val prefs get() = app.getSharedPreferences("AppPrefs", 0)

    @Before
    fun setUp() = AndroidKeyStoreStub.install()

    private fun openMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** MainActivity's first launch is the notice; its result is handed back as given. */
    private fun closeNotice(main: MainActivity, code: Int) {
        val notice = shadowOf(main).nextStartedActivityForResult
        assertEquals(NoticeActivity::class.java.name, notice.intent.component!!.className)
        shadowOf(main).receiveResult(notice.intent, code, null)
    }

    @Test
    fun noticeThenConfigVersionPickThenKeyDialog() {
        val notice = Robolectric.buildActivity(NoticeActivity::class.java).setup().get()
        waitUntil { shadowOf(notice.webView).lastLoadedUrl == server.url() + "/notice" }
        val action = notice.findViewById<Button>(R.id.noticeAction)
        assertFalse(action.isEnabled)
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertTrue(action.isEnabled)
        action.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(notice).resultCode)

        val main = openMain()
        closeNotice(main, Activity.RESULT_OK)
        val pick = shadowOf(main).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ConfigVersionActivity::class.java, pick.intent).setup().get()
        val rows = picker.findViewById<LinearLayout>(R.id.configVersionsContainer)
        waitUntil { rows.childCount == 2 }
        assertEquals("OB48 - Bản thử nghiệm", rows.getChildAt(1).findViewById<TextView>(R.id.tvConfigVersionName).text.toString())
        rows.getChildAt(1).performClick()
        assertTrue(picker.isFinishing)
        assertEquals("ob48", prefs.getString("config_slug", ""))

        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        waitUntil { main.loginDialog?.isShowing == true }
    }

    @Test
    fun keyDialogRefusesAKeyWithTheServersMessage() {
        prefs.edit().putString("config_slug", "ob47").commit()
        val main = openMain()
        closeNotice(main, Activity.RESULT_CANCELED)
        waitUntil { main.loginDialog?.isShowing == true }
        val dialog = main.loginDialog!!
        val submit = dialog.findViewById<Button>(R.id.btnSubmitSecure)!!
        val error = dialog.findViewById<TextView>(R.id.tvErrorSecure)!!
        submit.performClick()
        assertEquals("✨ Vui lòng nhập mã Key nha ~", error.text.toString())

        dialog.findViewById<TextInputEditText>(R.id.etKeySecure)!!.setText("ANY-KEY-123")
        submit.performClick()
        assertFalse(submit.isEnabled)
        waitUntil { submit.isEnabled }
        assertEquals("Key không hợp lệ hoặc đã hết hạn.", error.text.toString())
        assertTrue(dialog.isShowing)
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.layoutMainContent).visibility)
    }

    @Test
    fun syncBehindTheLicenceFillsTheMenu() {
        val main = openMain()
        main.syncWithServer("ANY-KEY-123", false) // what SessionSaveTask starts for an accepted key
        waitUntil { main.findViewById<View>(R.id.layoutMainContent).visibility == View.VISIBLE }
        assertEquals(View.GONE, main.findViewById<View>(R.id.layoutSplash).visibility)
        assertEquals(server.url() + "/files/banner.png", main.bannerUrl)
        main.findViewById<View>(R.id.btnSocialTelegram).performClick()
        assertEquals("https://t.me/galvavel", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun gameCardsRunTheDataCheck() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.dts.freefireth" })
        val main = openMain()
        closeNotice(main, Activity.RESULT_OK)
        shadowOf(main).nextStartedActivityForResult // the config-version picker

        main.findViewById<View>(R.id.btnFreeFire).performClick()
        waitUntil { shadowOf(main).peekNextStartedActivity()?.component?.className == ModListActivity::class.java.name }
        val list = shadowOf(main).nextStartedActivity
        assertEquals("FFTH", list.getStringExtra("EXTRA_GAME"))

        main.findViewById<View>(R.id.btnFreeFireMax).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Chưa cài đặt Free Fire MAX trên thiết bị." }
    }

    @Test
    fun forcedUpdateRefusesANonHttpsLink() {
        val main = openMain()
        main.nativeLib.showForceUpdateDialog(main, "Đã có phiên bản mới.", server.url() + "/files/app.apk")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog2
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { dialog.message.toString() == "Link APK phải dùng HTTPS." }
        assertTrue(dialog.isShowing)
    }
}
