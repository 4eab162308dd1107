/*
 * Sends the key on the IO dispatcher, ignores any failure, and always opens the main screen
 * afterwards, whether or not the request succeeded.
 */
package unnamed

import com.galvavel.android.AuthActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun SubmitKeyCoroutine(activity: AuthActivity, key: String) {
    try {
      withContext(Dispatchers.IO) {
        SessionClient.sendAuthRequest(
          activity,
          SessionClient.serverUrl("https://server.example").trimEnd('/'),
          "/api/v1/user/submit-key",
          JSONObject().put("key", key).toString()
        )
      }
    } catch (_: Exception) {
    } finally {
      activity.openMainActivity()
    }
  }
