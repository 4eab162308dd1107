/*
 * Exercises SessionClient end to end against one StubServer per class. It reads back what the
 * client stores through SessionStore and what the server holds through its state() JSON. The
 * client's clock fields are static and shared across tests, so each test installs the keystore
 * provider and resets clockSynced first. The skew test then sets those fields an hour behind by
 * hand, and the expiry test plants a made-up token.
 */
package unnamed

import android.content.Context
import android.os.SystemClock
import keystore.AndroidKeyStoreStub
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer

/** SessionClient against the stand-in server: guest session, signing, HM2., clock skew, expiry. */
@RunWith(RobolectricTestRunner::class)
class SessionClientTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun up() { server = StubServer.start() }

        @AfterClass @JvmStatic
        fun down() = server.stop()
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    private val base get() = SessionClient.serverUrl("https://apk.example")
    /**
     * Counts the server's sessions array, which shows whether a call opened a new session.
     */
    private fun sessionCount() = server.state().getJSONArray("sessions").length()

    @Before
    fun setUp() {
        AndroidKeyStoreStub.install()
        // A true left by an earlier test would hide whether this test's own request performs the
        // sync.
        SessionClient.clockSynced = false
    }

    @Test
    fun guestSessionIsCreatedStoredAndReused() = runBlocking {
        val before = sessionCount()
        SessionClient.ensureSession(context, base)
        val token = SessionStore(context).jwtToken
        assertTrue(token.isNotBlank() && SessionStore(context).dynamicSecretKey.isNotBlank())
        assertTrue(SessionStore(context).sessionExpiresAtEpochSec() > System.currentTimeMillis() / 1000)

        SessionClient.ensureSession(context, base)
        assertEquals(token, SessionStore(context).jwtToken)
        // The two calls produce exactly one new server session, so the second ensureSession must
        // have reused the stored token.
        assertEquals(before + 1, sessionCount())
    }

    @Test
    fun signedAppRequestPassesAndItsHm2ReplyIsDecrypted() = runBlocking {
        val response = SessionClient.sendRequestCallback(context, base, "/api/v1/app/config-versions", SessionClient.buildRequestBody {})
        assertEquals(200, response.code)
        assertTrue(JSONObject(response.body!!).getJSONObject("data").getJSONArray("versions").length() > 0)
        assertTrue(SessionClient.clockSynced)
    }

    @Test
    fun clockSkewResyncsOnceAndRetries() = runBlocking {
        SessionClient.ensureSession(context, base)
        val now = System.currentTimeMillis() / 1000
        // Setting the client's clock an hour behind makes its timestamps stale. The test passes
        // only if the request still succeeds and serverTimeBase ends within 60 seconds of now,
        // which means the client resynced and retried.
        SessionClient.serverTimeBase = now - 3600
        SessionClient.clockBaseSeconds = now - 3600
        SessionClient.syncElapsedMillis = SystemClock.elapsedRealtime()
        SessionClient.clockSynced = true

        val body = SessionClient.sendAuthRequest(context, base, "/api/v1/user/profile", "{}")
        assertEquals("success", JSONObject(body!!).optString("status"))
        assertTrue(Math.abs(SessionClient.serverTimeBase - now) < 60)
    }

    @Test
    fun expiredSessionIsCleared() = runBlocking {
        // The local expiry is 600 seconds ahead, so only the server's reply can end this session.
        SessionStore(context).saveSession("revoked-token", "some-secret", "guest", System.currentTimeMillis() / 1000 + 600)
        val response = SessionClient.postJson(context, base, "/api/v1/user/profile", "{}", true, true)
        assertEquals(401, response.code)
        assertTrue(response.body!!.contains("SESSION_EXPIRED"))
        // The empty token is read straight after postJson returns, so the store must already be
        // cleared by then.
        assertEquals("", SessionStore(context).jwtToken)
    }
}
