/*
 * Checks what SessionStore persists by reading it back through fresh instances. The keystore
 * provider is installed before each test so the encrypted file can get its keys. One test saves a
 * session, reads it back and scans the raw secure_session_license file for plain text. The other
 * seeds values in the AppPrefs and app_prefs files and expects a new store to take them over and
 * delete the old copies.
 */
package unnamed

import android.content.Context
import keystore.AndroidKeyStoreStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AndroidKeyStoreStub.install()

    @Test
    fun sessionIsSavedEncryptedAndReadBack() {
        SessionStore(context).saveSession("tok-123", "secret-456", "guest", 1_900_000_000L)

        // A second instance has to read from storage, so the values cannot come from the first
        // object's fields.
        val again = SessionStore(context)
        assertEquals("tok-123", again.jwtToken)
        assertEquals("secret-456", again.dynamicSecretKey)
        assertEquals(1_900_000_000L, again.sessionExpiresAtEpochSec())
        assertTrue(again.prefs.getBoolean("is_guest", false))
        // On disk neither the names nor the values are readable.
        val raw = context.getSharedPreferences("secure_session_license", 0).all.toString()
        // The map's toString lists every stored name and value, so one substring search covers
        // both.
        assertFalse(raw.contains("tok-123"))
        assertFalse(raw.contains("jwt_token"))
    }

    @Test
    fun legacyPlainValuesMoveIntoTheEncryptedFile() {
        context.getSharedPreferences("AppPrefs", 0).edit().putString("saved_key", "KEY-1").putLong("expiry_time", 5L).commit()
        context.getSharedPreferences("app_prefs", 0).edit().putString("jwt_token", "old-token").commit()

        val store = SessionStore(context)
        assertEquals("KEY-1", store.getKey())
        assertEquals(5L, store.prefs.getLong("expiry_time", 0L))
        assertEquals("old-token", store.jwtToken)
        assertFalse(context.getSharedPreferences("AppPrefs", 0).contains("saved_key"))
        assertFalse(context.getSharedPreferences("app_prefs", 0).contains("jwt_token"))
    }
}
