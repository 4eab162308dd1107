package unnamed

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.galvavel.android.MainActivity
import com.galvavel.android.ModListActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads the settings (legacy `settings` GET, decrypted by the native library) and hands them to
 * ActionCoroutine 4 on the main thread, which saves them, offers a forced update and reports to
 * the callback. A failed read reports false.
 */
suspend fun syncSettings(activity: MainActivity, callback: UpdateCallback) {
    // Only reading the slug and fetching are guarded; a failure inside ActionCoroutine is not
    // caught here.
    val settings = try {
        val configSlug = activity.getSharedPreferences(activity.prefsName, Context.MODE_PRIVATE).getString(activity.configSlugKey, "").orEmpty()
        MainActivity.fetchSettings(activity, configSlug)
    } catch (e: Exception) {
        Log.e("ModApp", "Sync settings failed: ${e.message}")
        // The callback runs on the main thread, and the return skips the launch, so a failed read
        // reports only once.
        withContext(Dispatchers.Main) { callback.onResult(false) }
        return
    }
    // Launched in lifecycleScope: syncSettings returns before the settings are applied, and if the
    // activity is destroyed first, the callback never runs.
    activity.lifecycleScope.launch(Dispatchers.Main) { ActionCoroutine(activity, settings, callback, null, 4).invokeSuspend(Unit) }
}

/**
 * The data check behind the Free Fire / Free Fire MAX buttons: with the game installed, the mod
 * list opens for its code; otherwise a toast says the game is missing.
 */
suspend fun checkGameData(dialog: AlertDialog, activity: MainActivity, targetPkg: String, gameCode: String) {
    val installed = withContext(Dispatchers.IO) {
        // getPackageInfo throws when the package is not found, which counts as not installed.
        runCatching { activity.packageManager.getPackageInfo(targetPkg, 0) }.isSuccess
    }
    // The dialog closes in both branches, before the mod list or the toast.
    dialog.dismiss()
    if (installed) {
        activity.activityLauncher.launch(Intent(activity, ModListActivity::class.java).putExtra("EXTRA_GAME", gameCode))
    } else {
        // Every code other than "FFMAX" is named Free Fire.
        val game = if (gameCode == "FFMAX") "Free Fire MAX" else "Free Fire"
        Toast.makeText(activity, "Chưa cài đặt $game trên thiết bị.", Toast.LENGTH_LONG).show()
    }
}

/**
 * One class for three coroutine blocks: the settings sync (MainActivity.syncWithServer), the data
 * check (MainActivity.startDataCheck) and SessionClient.sendAuthRequest's request, which yields
 * the reply body.
 */
class AppTaskCoroutine private constructor(
    private val kind: Int,
    private val a0: Any?,
    private val a1: Any?,
    private val a2: Any?,
    private val a3: Any?,
) : suspend (CoroutineScope) -> String? {
    constructor(activity: MainActivity, configKey: String, callback: UpdateCallback, completion: Continuation<Any?>?) :
        this(0, activity, configKey, callback, null)

    constructor(dialog: AlertDialog, activity: MainActivity, targetPkg: String, gameCode: String, completion: Continuation<Any?>?) :
        this(1, dialog, activity, targetPkg, gameCode)

    constructor(completion: Continuation<Any?>?, context: Context, baseUrl: String, path: String, body: String) :
        this(2, context, baseUrl, path, body)

    /**
     * Kinds 0 and 1 yield null; only kind 2 yields a reply body, or null when the body is empty.
     * For kind 2, a1 is the base URL and a2 the path, which apiRequest takes the other way round.
     */
    override suspend fun invoke(scope: CoroutineScope): String? = when (kind) {
        0 -> { syncSettings(a0 as MainActivity, a2 as UpdateCallback); null }
        1 -> { checkGameData(a0 as AlertDialog, a1 as MainActivity, a2 as String, a3 as String); null }
        else -> (apiRequest(a0 as Context, a2 as String, a1 as String, a3 as String) as ApiResponse).body
    }
}
