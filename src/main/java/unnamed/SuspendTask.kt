/*
 * Suspend helpers that do the network and timing work for several activities and pass each outcome
 * back to the calling activity, usually on the main dispatcher. Three of them build a request
 * through SessionClient, send it and turn the reply into JSON before the activity sees it. Two
 * countdown loops poll a lock end time once a second and refresh the step UI until that time
 * passes. The update routine downloads an APK into the cache, checks it against the installed app
 * and only then hands it to the installer.
 */
package unnamed

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.galvavel.android.AuthActivity
import com.galvavel.android.ConfigVersionActivity
import com.galvavel.android.CostumeCenterActivity
import com.galvavel.android.MainActivity
import com.galvavel.android.ModCenterActivity
import com.galvavel.android.ModListActivity
import com.galvavel.android.NativeLib
import honghac.mod.com.R
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

// Sums the entries of the "weapon", "character" and "other_skin" sections of one game's catalog.
fun countItems(catalogs: JSONObject?, game: String): Int {
    // Null catalogs give 0, and so does a game name that matches no key, even ignoring case.
    if (catalogs == null) return 0
    val gameKey = catalogs.keys().asSequence().firstOrNull { it.equals(game, ignoreCase = true) } ?: return 0
    val gameCatalog = catalogs.optJSONObject(gameKey) ?: return 0
    var total = 0
    for (section in listOf("weapon", "character", "other_skin")) {
        // Section names are matched without regard to case, and the first matching key is used.
        val sectionKey = gameCatalog.keys().asSequence().firstOrNull { it.equals(section, ignoreCase = true) }
        val sectionObj = if (sectionKey != null) gameCatalog.optJSONObject(sectionKey) else null
        // Each section adds the length of its "data" array, else of its "items" array, else its
        // "count" integer. A section that exists but has none of these adds 0 through optInt's
        // default, and a missing section also adds 0. Example: a section with 3 data entries and
        // count 10 adds 3.
        total += sectionObj?.optJSONArray("data")?.length()
            ?: sectionObj?.optJSONArray("items")?.length()
            ?: sectionObj?.optInt("count", 0)
            ?: 0
    }
    return total
}

suspend fun loadConfigVersions(activity: ConfigVersionActivity) {
    // Every failure inside the block becomes a failed Result, including the error() calls below
    // and JSON parse errors. So showContent receives exactly one outcome.
    val result = runCatching {
        val baseUrl = SessionClient.serverUrl("https://apk.example").trimEnd('/')
        val requestBody = SessionClient.buildRequestBody {
            appVersion(activity)
        }
        val response = SessionClient.sendRequestCallback(activity, baseUrl, "/api/v1/app/config-versions", requestBody)
        val bodyText = response.body.orEmpty()
        // Success and 4xx replies are turned into JSON by the activity's helpers. Any other status
        // fails with the body's "message" field, or with "HTTP <code>" when that field is absent.
        val json = if (response.isSuccessful()) {
            ConfigVersionActivity.fetchConfigVersions(activity)
        } else if (response.isClientError()) {
            ConfigVersionActivity.parseResponse(activity, bodyText)
        } else {
            error(JSONObject(bodyText).optString("message", "HTTP ${response.code}"))
        }
        val versions = json.optJSONArray("versions") ?: error("Missing versions")
        val parsed = buildList {
            for (i in 0 until versions.length()) {
                val item = versions.optJSONObject(i) ?: continue
                val name = item.optString("name").trim()
                val slug = item.optString("slug").trim()
                // Entries whose name or slug is empty after trimming are skipped; image_url may be
                // empty.
                if (name.isEmpty() || slug.isEmpty()) continue
                add(ConfigVersion(
                    name = name,
                    slug = slug,
                    imageUrl = item.optString("image_url").trim()
                ))
            }
        }

        // A reply whose entries were all skipped counts as a failure rather than as an empty list.
        if (parsed.isEmpty()) {
            error("Empty versions")
        }
        parsed
    }

    // showContent updates the UI, so the result is delivered on the main dispatcher.
    withContext(Dispatchers.Main) {
        activity.showContent(result)
    }
}

suspend fun guestLogin(activity: AuthActivity) {
    val baseUrl = SessionClient.serverUrl("https://apk.example").trimEnd('/')
    val deviceId = NativeLib(activity).getDeviceId(activity)
    // The challenge is requested first and is only added to the body when it is not blank.
    val challenge = AuthActivity.requestChallenge(activity, baseUrl, "guest", deviceId)
    val body = JSONObject().apply {
        put("deviceId", deviceId)
        put("deviceModel", "${Build.MANUFACTURER} ${Build.MODEL}")
        put("appVersion", activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: "")
        put("appPackage", activity.packageName)
        put("appCertSha256", AuthActivity.getSignatureHash(activity))
        if (challenge.isNotBlank()) put("challenge", challenge)
    }

    // Only send failures are caught here, and they become a null response that showGuestResponse
    // must handle. Errors while building the body propagate to the caller.
    val response = try {
        SessionClient.sendAuthRequest(activity, baseUrl, "/api/v1/auth/guest", body.toString())
    } catch (e: Exception) {
        null
    }

    withContext(Dispatchers.Main) {
        activity.showGuestResponse(response)
    }
}

suspend fun loadImageInto(activity: BackgroundHolder, url: String, target: ImageView) {
    try {
        val connection = URL(url).openConnection()
        connection.connectTimeout = 10000
        connection.readTimeout = 15000
        // BitmapFactory.decodeStream returns null for data it cannot decode, and that null is
        // passed to applyBitmap. Only thrown exceptions fall back to applyResource.
        val bitmap = connection.getInputStream().use { BitmapFactory.decodeStream(it) }
        withContext(Dispatchers.Main) {
            activity.applyBitmap(target, bitmap)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            activity.applyResource(target)
        }
    }
}

suspend fun CoroutineScope.waitForJobLock(activity: CostumeCenterActivity, jobId: String) {
    // Ticks once a second until the lock end time passes or the scope is cancelled. It writes
    // statusText directly, so the scope must run on the main thread.
    while (isActive) {
        // Rounds the remaining time up to whole seconds: 1500 ms gives 2, 1 ms gives 1, and an end
        // time now or in the past gives 0.
        val seconds = ((activity.jobLockEndMillis - System.currentTimeMillis() + 999) / 1000).coerceAtLeast(0)
        if (seconds <= 0) {
            // The end time is cleared before refreshStepUi so the UI sees the lock as released.
            // Status is then fetched again without a progress indicator.
            activity.jobLockEndMillis = 0L
            activity.refreshStepUi()
            activity.fetchUserStatus(showProgress = false)
            return
        }
        activity.statusText.text =
            "Bước cuối đang khóa: job $jobId chưa hoàn tất, còn ${CostumeCenterActivity.formatDuration(seconds)}."
        activity.refreshStepUi()
        delay(1000)
    }
}

suspend fun fetchModCounts(activity: MainActivity, token: String, configSlug: String) {
    // If the request fails to build or send, the call ends silently and no counts are applied.
    val response = try {
        val baseUrl = SessionClient.serverUrl("https://apk.example").trimEnd('/')
        val requestBody = SessionClient.buildRequestBody {
            putConfigParams(activity, token, configSlug)
        }
        SessionClient.sendRequestCallback(activity, baseUrl, "/api/v1/app/config", requestBody)
    } catch (e: Exception) {
        return
    }

    try {
        val json = if (response.isSuccessful()) {
            MainActivity.fetchConfig(activity, token, configSlug)
        } else if (response.isClientError()) {
            MainActivity.parseResponseData(activity, response.body.orEmpty())
        } else {
            throw IllegalStateException("Config HTTP ${response.code}")
        }
        var dataObj = json
        // A "data" array yields its first object and a "data" object is used as is; otherwise the
        // top-level JSON is read.
        if (json.has("data")) {
            val gameData = json.get("data")
            if (gameData is JSONArray && gameData.length() > 0) {
                dataObj = gameData.getJSONObject(0)
            } else if (gameData is JSONObject) {
                dataObj = gameData
            }
        }

        val mods = dataObj.optJSONArray("mods")
        var ffth = 0
        var ffmax = 0

        if (mods != null) {
            for (i in 0 until mods.length()) {
                // Mods whose game is "ffth"/"ff" or "ffmax"/"max", in any case, are counted; other
                // values are ignored.
                val type = mods.getJSONObject(i).optString("game").lowercase(Locale.ROOT)
                when (type) {
                    "ffth", "ff" -> ffth++
                    "ffmax", "max" -> ffmax++
                }
            }
        }

        val catalogs = dataObj.optJSONObject("catalogs")
        val catalogCounts = dataObj.optJSONObject("catalog_counts")
        val contentCounts = dataObj.optJSONObject("content_counts")

        ffth += countItems(catalogs, "ffth")
        ffmax += countItems(catalogs, "ffmax")

        // Explicit counts replace the computed ones, and content_counts is applied last so it
        // wins. Example: 2 ffth mods plus 5 catalog items give 7, a catalog_counts.ffth of 10
        // makes it 10, and a content_counts object without ffth keeps 10.
        if (catalogCounts != null) {
            ffth = catalogCounts.optInt("ffth", ffth)
            ffmax = catalogCounts.optInt("ffmax", ffmax)
        }

        if (contentCounts != null) {
            ffth = contentCounts.optInt("ffth", ffth)
            ffmax = contentCounts.optInt("ffmax", ffmax)
        }

        // The counts are applied on the main dispatcher through lifecycleScope, so the update is
        // dropped once the activity's lifecycle has ended.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.applyModCounts(ffth, ffmax)
        }
    } catch (e: Exception) {
        // Parse failures are only logged and leave the shown counts unchanged.
        Log.e("ModApp", "Fetch mod counts failed: ${e.message}")
    }
}

suspend fun verifyKeyLogin(activity: MainActivity, key: String) {
    var ok = false
    try {
        // LoginChecker.check runs on the IO dispatcher. Any Throwable, cancellation included,
        // counts as a failed link.
        ok = withContext(Dispatchers.IO) {
            LoginChecker.check(activity, key)
        }
    } catch (e: Throwable) {
        ok = false
    }

    // showKeyLinked runs on the caller's context, while the error is posted through runOnUiThread.
    if (ok) {
        activity.showKeyLinked()
    } else {
        activity.runOnUiThread {
            activity.showError(R.drawable.ic_error_outline_gold, "Không thể liên kết key với tài khoản. Vui lòng thử lại.")
        }
    }
}

/**
 * The same countdown as waitForJobLock, driven by jobLockUntil on ModCenterActivity.
 */
suspend fun CoroutineScope.waitCooldown(activity: ModCenterActivity, jobId: String) {
    while (isActive) {
        val seconds = ((activity.jobLockUntil - System.currentTimeMillis() + 999) / 1000).coerceAtLeast(0)
        if (seconds <= 0) {
            activity.jobLockUntil = 0L
            activity.updateCreateStepUi()
            activity.refreshStatus(showProgress = false)
            return
        }
        activity.statusText.text =
            "Bước cuối đang khóa: job $jobId chưa hoàn tất, còn ${ModCenterActivity.formatDuration(seconds)}."
        activity.updateCreateStepUi()
        delay(1000)
    }
}

suspend fun loadModList(activity: ModListActivity, path: String, query: String) =
    withContext(Dispatchers.IO) {
        // selectedGame is read at the moment of the call, and fetchMods' result is returned to the
        // caller.
        activity.fetchMods(path, activity.selectedGame, query)
    }

suspend fun fetchNativeResponse(lib: NativeLib, url: String, requestTag: String) {
    try {
        // Sends a plain GET with a 15 s connect timeout. The whole body is read as UTF-8, trimmed
        // and given to onResponseReceived on the calling context. Any exception instead calls
        // onRequestFailed on the main dispatcher.
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        connection.connectTimeout = 15000
        connection.setRequestProperty("User-Agent", "Mozilla/5.0")
        val reader = BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8192)
        lib.onResponseReceived(requestTag, reader.readText().trim())
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            lib.onRequestFailed()
        }
    }
}

suspend fun downloadAndInstallUpdate(activity: Activity, url: String, status: UpdateStatus) {
    val uri = Uri.parse(url)
    // Only https links with a non-blank host pass; both checks throw the same message.
    if (!uri.scheme.equals("https", ignoreCase = true)) {
        throw IllegalArgumentException("Link APK phải dùng HTTPS.")
    }
    if (uri.host.isNullOrBlank()) {
        throw IllegalArgumentException("Link APK phải dùng HTTPS.")
    }

    // Any failed check throws to the caller. The download is only renamed to app-update.apk after
    // every check passes, so that file exists only after verification.
    val updateDir = File(activity.cacheDir, "apk_updates").apply { mkdirs() }
    val partFile = File(updateDir, "app-update.apk.part")
    val finalFile = File(updateDir, "app-update.apk")

    // Files left from earlier attempts are removed so a stale file cannot be checked or installed.
    partFile.delete()
    finalFile.delete()

    status.updateStatus("Đang tải bản cập nhật...")

    val connection = (URL(url).openConnection() as HttpURLConnection).apply {
        instanceFollowRedirects = true
        connectTimeout = 20000
        readTimeout = 120000
        setRequestProperty("Accept", "application/vnd.android.package-archive, application/octet-stream")
    }

    try {
        // A non-2xx status aborts before any bytes are written, and the finally block disconnects
        // on both success and failure.
        if (connection.responseCode !in 200..299) {
            throw IllegalArgumentException("Máy chủ trả HTTP ${connection.responseCode}.")
        }

        connection.inputStream.use { input ->
            partFile.outputStream().use { output ->
                input.copyTo(output)
            }
        }
    } finally {
        connection.disconnect()
    }

    // A zero-length download is rejected before the package manager parses it.
    if (partFile.length() <= 0) {
        throw IllegalArgumentException("Tệp APK tải về trống.")
    }

    status.updateStatus("Đang kiểm tra APK...")

    val manager = activity.packageManager
    val archiveInfo = manager.getPackageArchiveInfo(partFile.absolutePath, PackageManager.GET_SIGNING_CERTIFICATES)
    // Null archive info means the package manager could not parse the file as an APK.
    if (archiveInfo == null) {
        throw IllegalStateException("Tệp tải về không phải APK hợp lệ.")
    }
    if (archiveInfo.packageName != activity.packageName) {
        throw IllegalArgumentException("APK không thuộc ứng dụng này.")
    }

    @Suppress("DEPRECATION")
    val currentInfo = manager.getPackageInfo(activity.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
    @Suppress("DEPRECATION")
    if (archiveInfo.versionCode <= currentInfo.versionCode) {
        throw IllegalArgumentException("APK tải về không mới hơn phiên bản hiện tại.")
    }

    // On Android 9 and later the APK must share at least one signing certificate with the
    // installed app. On older versions this check is skipped.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val archiveSigs = archiveInfo.signingInfo?.apkContentsSigners?.map { it.toCharsString() }?.toSet() ?: emptySet()
        val currentSigs = currentInfo.signingInfo?.apkContentsSigners?.map { it.toCharsString() }?.toSet() ?: emptySet()
        if (archiveSigs.intersect(currentSigs).isEmpty()) {
            throw IllegalArgumentException("APK không cùng chữ ký phát hành.")
        }
    }

    if (!partFile.renameTo(finalFile)) {
        throw IllegalArgumentException("Không thể lưu APK tải về.")
    }

    // installApk starts the installer UI, so it runs on the main dispatcher.
    withContext(Dispatchers.Main) {
        installApk(activity, finalFile)
    }
    // The installer or the install permission screen is open; back in the app the user can start
    // again from the same dialog.
    status.fail("Nếu chưa cài xong, hãy bấm Cập nhật để thử lại.")
}
