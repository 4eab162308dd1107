/*
 * Runs once-per-second cooldown countdowns for two center screens and also holds helpers for
 * submitting a key, logging out, and showing image-send progress. Each countdown compares a stored
 * elapsed-realtime deadline with the clock and pushes the remaining seconds to the activity's
 * views. At zero it sets the activity's ready flag, updates the texts and step UI, and re-fetches
 * status. A countdown stops early if its scope is cancelled or the flag is already set. Logout
 * makes a best-effort server call, clears stored session keys, then restarts at the auth screen.
 */
package unnamed

import android.content.Intent
import android.os.SystemClock
import android.view.View
import com.google.android.material.button.MaterialButton
import com.galvavel.android.AuthActivity
import com.galvavel.android.CostumeCenterActivity
import com.galvavel.android.MainActivity
import com.galvavel.android.ModCenterActivity
import com.galvavel.android.ModListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.json.JSONObject

suspend fun costumeCooldown(activity: CostumeCenterActivity, scope: CoroutineScope) {
    var remaining: Long
    if (!scope.isActive || activity.cooldownFinished) {
      return
    }
    // The first recomputation happens one second after entry, not immediately.
    delay(1000)
    do {
      // Rounds up to whole seconds: 1500 ms left gives (1500+999)/1000 = 2, 1 ms gives 1, so zero
      // is reached only once the deadline has passed; negatives are clamped next.
      remaining = (activity.cooldownEndElapsed - SystemClock.elapsedRealtime() + 999) / 1000
      remaining = if (remaining < 0) 0 else remaining
      if (remaining == 0L) {
        // Setting the flag first makes any other loop on the same activity exit at its next check.
        activity.cooldownFinished = true
        activity.cooldownText.visibility = View.GONE
        activity.limitText.text = "Bạn có thể tạo mod mới."
        activity.statusText.text = "Đã hết thời gian chờ. Bạn có thể tạo mod mới."
        activity.refreshStepUi()
        activity.fetchUserStatus(false)
        return
      } else {
        activity.showCooldownText(remaining)
        // Re-checked after each display update so cancellation or an external flag change ends the
        // loop before another delay.
        if (!scope.isActive || activity.cooldownFinished) {
          return
        }
        delay(1000)
      }
    } while (true)
  }
/**
 * Same countdown as costumeCooldown, driven by this activity's cooldownUntil and bomkeoReady.
 */
suspend fun modCooldown(activity: ModCenterActivity, scope: CoroutineScope) {
    var remaining: Long
    if (!scope.isActive || activity.bomkeoReady) {
      return
    }
    delay(1000)
    do {
      remaining = (activity.cooldownUntil - SystemClock.elapsedRealtime() + 999) / 1000
      remaining = if (remaining < 0) 0 else remaining
      if (remaining == 0L) {
        activity.bomkeoReady = true
        activity.cooldownText.visibility = View.GONE
        activity.creationLimitText.text = "Bạn có thể tạo mod mới."
        activity.statusText.text = "Đã hết thời gian chờ. Bạn có thể tạo mod mới."
        activity.updateCreateStepUi()
        activity.refreshStatus(false)
        return
      } else {
        activity.showCooldown(remaining)
        if (!scope.isActive || activity.bomkeoReady) {
          return
        }
        delay(1000)
      }
    } while (true)
  }
suspend fun submitKeyForMain(activity: MainActivity, key: String): Boolean {
    val responseCallback =
      SessionClient.sendRequestCallback(
        activity,
        SessionClient.serverUrl("https://server.example").trimEnd('/'),
        "/api/v1/user/submit-key",
        JSONObject().put("key", key).toString()
      )
    // True only when the response is successful and its JSON status is "success"; a null or
    // non-JSON body makes JSONObject throw rather than return false.
    return responseCallback.isSuccessful() &&
      JSONObject(responseCallback.body ?: "").optString("status") == "success"
  }
suspend fun logoutToAuth(context: ModListActivity, store: SessionStore) {
    // Server errors are swallowed so the local session is always cleared.
    try {
      SessionClient.sendAuthRequest(
        context,
        SessionClient.serverUrl("https://server.example").trimEnd('/'),
        "/api/v1/auth/logout",
        "{}"
      )
    } catch (_: Exception) {}
    store.prefs
      .edit()
      .remove("device_token")
      .remove("jwt_token")
      .remove("dynamic_secret_key")
      .remove("session_expires_at")
      .remove("is_guest")
      .remove("account_type")
      .remove("saved_key")
      .remove("expiry_time")
      .apply()
    context.startActivity(
      Intent(context, AuthActivity::class.java).apply {
        putExtra("force_login", true)
        // Clearing the task removes the existing back stack, so Back cannot return to screens from
        // the ended session.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
      }
    )
  }
fun updateSubmitProgress(button: MaterialButton, images: List<*>, index: Int) {
    // Single-image sends leave the label unchanged; index is zero-based, so index 0 of 3 shows
    // 1/3.
    if (images.size > 1) {
      button.text = "ĐANG GỬI ẢNH ${index + 1}/${images.size}..."
    }
  }
