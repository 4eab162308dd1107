package unnamed

import android.app.Activity
import android.widget.Button
import com.galvavel.android.AuthActivity
import com.galvavel.android.ConfigVersionActivity
import com.galvavel.android.MainActivity
import com.galvavel.android.NativeLib
import honghac.mod.com.R
import java.io.File
import java.io.Serializable
import kotlin.jvm.internal.Ref
import org.json.JSONObject

// Members the screens are called with from SuspendTask.kt; each hands on to an existing body
// (ContinuationTask, ActionCoroutine, ApiParamsFiller, ...).

/** Config-version list or its failure, on the main thread (ContinuationTask kind 1). */
fun ConfigVersionActivity.showContent(result: Result<List<ConfigVersion>>) {
    // Success becomes an ArrayList and failure a ResultFailure; both fit the Serializable the task
    // takes.
    val outcome: Serializable = result.fold({ ArrayList(it) }, { ResultFailure(it) })
    // Called directly, not from a coroutine, so it runs on the calling thread.
    ContinuationTask(this, outcome, null, 1).invokeSuspend(Unit)
}

/** Mod counts of the two games on the main menu (ActionCoroutine 3). */
fun MainActivity.applyModCounts(ffth: Int, ffmax: Int) {
    // Each count is boxed in a Ref.IntRef, the form the coroutine body takes.
    ActionCoroutine(this, Ref.IntRef().apply { element = ffth }, Ref.IntRef().apply { element = ffmax }, null, 3).invokeSuspend(Unit)
}

/** The key is now linked to the signed-in account (verifyKeyLogin). */
fun MainActivity.showKeyLinked() {
    // Posted to the UI thread, so this may be called from a background thread.
    runOnUiThread { IconToastTask(R.drawable.ic_check_circle_gold, 3, this, "Đã liên kết key với tài khoản.").run() }
}

/** Icon toast with an error or status message. */
fun MainActivity.showError(iconRes: Int, message: String) {
    // Runs the toast directly, unlike showKeyLinked: call it on the main thread.
    IconToastTask(iconRes, 3, this, message).run()
}

/** The key-check request did not reach the server: reported like a refused key. */
fun NativeLib.onRequestFailed() {
    notifyLoginError("Không kết nối được máy chủ. Vui lòng thử lại.")
}

/** Reply of guestLogin: the guest button works again and the reply is handled as a sign-in. */
fun AuthActivity.showGuestResponse(response: String?) {
    // Re-enabled before the reply is handled, so the button also works again after a null or
    // failed reply.
    findViewById<Button>(R.id.btnGuest)?.isEnabled = true
    AuthActivity.handleAuthResponse(this, response, isGuest = true)
}

/** Request field of the config-version list: the installed app version. */
fun JSONObject.appVersion(activity: Activity) {
    // versionName can be null; an empty string is sent then.
    put("appVersion", activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: "")
}

/** Request fields of the mod-count config request (ApiParamsFiller): key, device, paging, slug. */
fun JSONObject.putConfigParams(activity: MainActivity, token: String, configSlug: String) {
    ApiParamsFiller(activity, token, configSlug).invoke(this)
}

/** Hands a downloaded, checked APK to the installer (ContinuationTask kind 0). */
fun installApk(activity: Activity, file: File) {
    // Runs on the calling thread, like showContent.
    ContinuationTask(activity, file, null, 0).invokeSuspend(Unit)
}

/** Links a key to the signed-in account on the server (same request as submitKeyForMain). */
object LoginChecker {
    /**
     * Returns whatever submitKeyForMain returns; it has to be called from a coroutine.
     */
    suspend fun check(activity: MainActivity, key: String): Boolean = submitKeyForMain(activity, key)
}
