/*
 * Fills the mod list's account panel from a profile reply string. The reply is parsed once. A
 * reply that is null, fails to parse or has status "error" counts as missing and shows
 * placeholders. Otherwise each field is read from one or more alias keys, with a default when the
 * keys give nothing. In both cases the ignore-limits toggle is then set from the activity's login
 * state.
 */
package unnamed

import android.widget.CompoundButton
import android.widget.TextView
import com.galvavel.android.ModListActivity
import org.json.JSONObject

/**
 * Fills the mod list's account panel from the /api/v1/user/profile reply (its "data" object or
 * the top level). A null or unreadable reply leaves placeholders, so the panel never shows stale
 * text. The ignore-limits switch is usable by signed-in (non-guest) accounts only.
 */
fun ProfileUiUpdate(
    rawResponse: String?,
    unlimitedEnabled: Boolean,
    secureStore: SessionStore,
    userView: TextView,
    favoriteView: TextView,
    notesView: TextView,
    loginStateView: TextView,
    levelView: TextView,
    downloadTokenView: TextView,
    deviceCodeView: TextView,
    activity: ModListActivity,
    ignoreLimitToggleView: TextView
) {
    val json = try {
        // A null reply, JSON that throws, or status "error" all yield null here, which selects the
        // placeholder branch below.
        rawResponse?.let { JSONObject(it) }?.takeIf { it.optString("status") != "error" }
    } catch (e: Exception) {
        null
    }
    // Fields may sit under "data" or at the top level; without a "data" object the whole reply is
    // read.
    val data = json?.optJSONObject("data") ?: json
    val loggedIn = activity.isLoggedIn()
    fun text(vararg keys: String): String =
        data?.let { UtilHelper.firstNonEmpty(it, *keys) }.orEmpty()

    if (data == null) {
        userView.text = "Không tải được hồ sơ"
        favoriteView.text = "Yêu thích: —"
        notesView.text = ""
        loginStateView.text = if (loggedIn) "Đã đăng nhập" else "Khách"
        levelView.text = "Cấp: —"
        downloadTokenView.text = "Lượt tải: —"
        deviceCodeView.text = "Mã máy: —"
    } else {
        // The reply's account_type comes first; when it is empty, the value saved in the session
        // prefs decides between signed-in and guest text.
        val accountType = text("account_type").ifEmpty { secureStore.prefs.getString("account_type", "").orEmpty() }
        userView.text = text("display_name", "username", "email").ifEmpty { if (accountType == "user") "Tài khoản" else "Khách" }
        favoriteView.text = "Yêu thích: ${text("favorite_count", "favorites").ifEmpty { "0" }}"
        notesView.text = text("notes", "note")
        val license = if (text("license_status") == "active") "Key đang hoạt động" else "Chưa kích hoạt key"
        // This label follows account_type, not activity.isLoggedIn(), which drives the toggle
        // below.
        loginStateView.text = (if (accountType == "user") "Đã đăng nhập" else "Khách") + " · " + license
        levelView.text = "Cấp: ${text("level").ifEmpty { "1" }}"
        downloadTokenView.text = "Lượt tải: ${text("download_token", "download_tokens").ifEmpty { "—" }}"
        deviceCodeView.text = "Mã máy: ${text("device_code", "device_id").ifEmpty { "—" }}"
    }
    // The toggle is enabled only while signed in, and shows as checked only if unlimitedEnabled is
    // also true; a view that is not a CompoundButton only has its enabled state set.
    ignoreLimitToggleView.isEnabled = loggedIn
    (ignoreLimitToggleView as? CompoundButton)?.isChecked = loggedIn && unlimitedEnabled
}
