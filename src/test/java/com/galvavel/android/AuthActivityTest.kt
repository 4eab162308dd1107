/*
 * Robolectric tests of AuthActivity's sign-in screen against one StubServer started for the whole
 * class. They cover guest sign-in, registration with its field checks and its daily cap kept on
 * the device, email login that stops at a sign-key request, and skipping the form when a session
 * is stored. Each test installs AndroidKeyStoreStub, opens the activity through Robolectric, and
 * drives views by text and clicks. waitUntil then polls the main looper until background work has
 * posted back. Success is judged by the activity finishing with MainActivity as the next started
 * activity, and by what SessionStore then holds.
 */
package com.galvavel.android

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import honghac.mod.com.R
import keystore.AndroidKeyStoreStub
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import unnamed.SessionStore

/** Runs the main looper until the condition holds (work on IO threads posts back to it). */
internal fun waitUntil(condition: () -> Boolean) {
    // Polls for at most 20 seconds. The closing assertTrue checks the condition again, so a
    // timeout fails the test instead of returning quietly.
    val end = System.currentTimeMillis() + 20_000
    while (!condition() && System.currentTimeMillis() < end) {
        // Idling runs whatever background work has posted to the main looper. The short sleep
        // gives those threads time to post more.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(40)
    }
    assertTrue("condition not reached", condition())
}

/** The message an AlertDialog shows (its framework message view), once it has been shown. */
internal val AlertDialog.message: CharSequence?
    get() = findViewById<TextView>(android.R.id.message)?.takeIf { it.visibility == View.VISIBLE }?.text

/** The sign-in screen against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {
    companion object {
        /**
         * One server instance serves every test in the class, so anything it records, such as
         * created accounts, is shared between tests.
         */
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun up() { server = StubServer.start() }

        @AfterClass @JvmStatic
        fun down() = server.stop()
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Epoch seconds, the unit that saveSession and sessionExpiresAtEpochSec use in these tests.
     */
    private val nowSec get() = System.currentTimeMillis() / 1000

    @Before
    fun setUp() = AndroidKeyStoreStub.install()

    /**
     * A null intent opens the screen as a plain launch. setup() takes it through create, start and
     * resume before it is returned.
     */
    private fun open(intent: Intent? = null) = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()

    private fun assertOpenedMain(auth: AuthActivity) {
        // Finishing happens after work that ends on the main looper, so it is polled rather than
        // checked once.
        waitUntil { auth.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(auth).nextStartedActivity.component!!.className)
    }

    @Test
    fun guestSignInReachesMainScreen() {
        val auth = open()
        auth.findViewById<TextView>(R.id.btnGuest).performClick()
        assertOpenedMain(auth)
        val store = SessionStore(app)
        assertEquals("guest", store.prefs.getString("account_type", ""))
        // Guest sign-in must leave a non-blank token whose expiry lies after the current second.
        assertTrue(store.jwtToken.isNotBlank() && store.sessionExpiresAtEpochSec() > nowSec)
    }

    @Test
    fun registerShowsEachMistakeThenOpensMain() {
        val auth = open()
        // Switches the form to register mode before the register-only fields are filled.
        auth.findViewById<TextView>(R.id.tvToggleMode).performClick()
        // Fills all four fields, submits, and returns whatever error text the form then shows.
        // These validation errors appear without waiting on the looper.
        fun submit(email: String, pw: String, confirm: String, phone: String): String {
            auth.etEmail.setText(email)
            auth.etPassword.setText(pw)
            auth.etConfirmPassword.setText(confirm)
            auth.findViewById<EditText>(R.id.etPhone).setText(phone)
            auth.btnSubmit.performClick()
            return auth.tvError.text.toString()
        }
        val pw = "mat-khau-dang-ky-du-dai"
        assertEquals(auth.getString(R.string.auth_fill_all_fields), submit("", pw, pw, "0912345678"))
        // The four-character password is under the eight-character minimum. Its message is
        // compared as a literal, not as a resource string.
        assertEquals("Password must be at least 8 characters.", submit("moi@galvavel.test", "ngan", "ngan", "0912345678"))
        assertEquals(auth.getString(R.string.auth_passwords_mismatch), submit("moi@galvavel.test", pw, pw + "x", "0912345678"))
        assertEquals(auth.getString(R.string.auth_invalid_phone), submit("moi@galvavel.test", pw, pw, "12345"))
        // The device's own cap: three register requests within the day already.
        val prefs = app.getSharedPreferences("registration_streak", 0)
        val t = System.currentTimeMillis()
        // Three comma-separated timestamps, each a few milliseconds old, already fill the cap of
        // three. The next valid submit is therefore refused with the limit message carrying the
        // count 3.
        prefs.edit().putString("attempts", "${t - 3},${t - 2},${t - 1}").commit()
        assertEquals(auth.getString(R.string.auth_register_limit_local, 3), submit("moi@galvavel.test", pw, pw, "0912345678"))

        // Clearing the stored attempts lifts the cap for the real registration below.
        prefs.edit().clear().commit()
        // The phone is entered in international form with spaces. The last assertion finds it on
        // the server in the ten-digit local form 0933456789.
        submit("moi@galvavel.test", pw, pw, "+84 933 456 789")
        assertOpenedMain(auth)
        assertEquals("user", SessionStore(app).prefs.getString("account_type", ""))
        assertTrue(server.state().getJSONArray("accounts").toString().contains("\"0933456789\""))
    }

    @Test
    fun emailLoginAsksTheServerForASignKey() {
        val auth = open()
        auth.etEmail.setText("demo@galvavel.test")
        auth.etPassword.setText("matkhau-demo-2024-galvavel")
        auth.btnSubmit.performClick()
        // The submit button is disabled while the request runs, so its re-enabling marks the
        // reply.
        waitUntil { auth.btnSubmit.isEnabled }
        // A correct email and password does not open the main screen. The reply asks for the sign
        // key, shown in the error line.
        assertEquals("Check your email for the sign key.", auth.tvError.text.toString())

        auth.etPassword.setText("sai-mat-khau")
        auth.btnSubmit.performClick()
        waitUntil { auth.btnSubmit.isEnabled }
        // A wrong password gives some other message, and the screen stays open.
        assertNotEquals("Check your email for the sign key.", auth.tvError.text.toString())
        assertFalse(auth.isFinishing)
    }

    @Test
    fun storedSessionSkipsTheFormUnlessExpiredOrForced() {
        // A session valid for another hour makes a plain launch go straight to MainActivity.
        SessionStore(app).saveSession("token", "secret", "user", nowSec + 3600)
        assertOpenedMain(open())
        // The force_login extra keeps the form open despite that valid session.
        val forced = open(Intent(app, AuthActivity::class.java).putExtra("force_login", true))
        assertFalse(forced.isFinishing)

        // An expiry ten seconds in the past also keeps the form open.
        SessionStore(app).saveSession("token", "secret", "user", nowSec - 10)
        assertFalse(open().isFinishing)
    }
}
