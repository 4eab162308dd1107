/*
 * Checks NativeLib and the screens around it against a StubServer started once for the class.
 * UtilHelper.fetchConfig must return the server's parsed refusal for an unknown key, and
 * decryptAndParse must throw IllegalStateException for text that is not a server envelope.
 * MainActivity must bring back its key dialog, prefilled with the saved key, once that key is
 * refused on the silent recheck at startup.
 */
package com.galvavel.android

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import honghac.mod.com.R
import keystore.AndroidKeyStoreStub
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import unnamed.SessionStore
import unnamed.UtilHelper

/** The native library against the stand-in server: envelopes and the licence-key check. */
@RunWith(RobolectricTestRunner::class)
class NativeLibTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun up() { server = StubServer.start() }

        @AfterClass @JvmStatic
        fun down() = server.stop()
    }

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun legacyConfigReplyIsDecryptedAndRefusesTheKey() {
        // UtilHelper.fetchConfig: native getConnectUrl -> GET the stand-in -> native decryptAndParse.
        val reply = UtilHelper.fetchConfig(context, "ANY-KEY-123", "ffth", null, "ob47")
        assertEquals("error", reply.getString("status"))
        assertEquals("KEY_INVALID", reply.getString("code"))

        // runCatching keeps the exception so its type can be asserted; the argument is arbitrary
        // text that the server did not produce.
        val failure = runCatching { NativeLib(context).decryptAndParse("QUJDREVGR0hJSktMTU5PUFFSU1RVVldYWVo=") }
        assertTrue(failure.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun savedKeyIsRecheckedSilentlyAndTheRefusalFallsBackToTheKeyDialog() {
        AndroidKeyStoreStub.install()
        // Both values are committed before MainActivity is built, because the activity reads them
        // during startup.
        context.getSharedPreferences("AppPrefs", 0).edit().putString("config_slug", "ob47").commit()
        SessionStore(context).prefs.edit().putString("saved_key", "SAVED-KEY-456").commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first screen started is the notice, opened for a result; cancelling it lets startup
        // go on to the saved-key check.
        val notice = shadowOf(main).nextStartedActivityForResult
        // Notice closed -> startLogin(saved key) -> verifyKeySilent -> stand-in refuses -> dialog.
        shadowOf(main).receiveResult(notice.intent, Activity.RESULT_CANCELED, null)

        // This loop does not fail on timeout by itself; if the dialog never shows, the dialog
        // assertions below fail instead.
        val deadline = System.currentTimeMillis() + 20_000
        while (main.loginDialog?.isShowing != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val dialog = main.loginDialog!!
        assertTrue(dialog.isShowing)
        assertEquals("SAVED-KEY-456", dialog.findViewById<TextView>(R.id.etKeySecure)!!.text.toString())
        // The toast has a custom view, so its text is collected from the view tree, and single()
        // requires exactly one TextView in it.
        assertEquals("Key không hợp lệ hoặc đã hết hạn.", texts(ShadowToast.getLatestToast()!!.view!!).single())
    }

    /**
     * Walks the tree depth-first and returns every TextView's text in child order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
