package unnamed

import android.content.Context
import android.os.Build
import android.widget.TextView
import com.galvavel.android.CostumeCenterActivity
import com.galvavel.android.ModCenterActivity
import com.google.android.material.progressindicator.LinearProgressIndicator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.security.MessageDigest

/** The user cancelled an install (version picker or confirmation). */
class RetryException : Exception("Đã hủy cài đặt")

/** How many files a copy wrote. */
class CopyResult {
    var fileCount: Int = 0
}

/** Lowercase hex SHA-256 of a file. */
fun fileSha256(file: File): String {
    val digest = MessageDigest.getInstance("SHA-256")
    file.inputStream().use { input ->
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            digest.update(buffer, 0, read)
        }
    }
    return digest.digest().joinToString("") { "%02x".format(it) }
}

fun sameHash(actual: String, expected: String): Boolean = actual.trim().equals(expected.trim(), ignoreCase = true)

/** Extracts the mod centre's download (ContinuationTask kind 6); the extracted file paths. */
@Suppress("UNCHECKED_CAST")
fun zip(activity: ModCenterActivity, archive: File): List<String> =
    ContinuationTask(activity, archive, null, 6).invokeSuspend(Unit) as List<String>

/** Extracts the costume centre's download (ContinuationTask kind 2). */
@Suppress("UNCHECKED_CAST")
fun spawnManifestCoroutine(activity: CostumeCenterActivity, archive: File): List<String> =
    ContinuationTask(activity, archive, null, 2).invokeSuspend(Unit) as List<String>

/** Copies the target's files: direct file IO before Android 11, Shizuku's shell from 11 on. */
fun CopyArtifactCoroutine(target: InstallTarget, useMultiApp: Boolean, dataDir: String, packageName: String, result: CopyResult) {
    val method = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) "direct" else "shizuku"
    result.fileCount = GameNames.installFiles(target, useMultiApp, dataDir, packageName, method)
}

/** Removes the extract folders and what is in them. */
object InstallCleanup {
    fun clearExtractDirs(context: Context) = AssetZipHelper.INSTANCE.clearExtractDirs(context)
}

/**
 * Copies an OBB into Android/obb/<pkg>/ (the package is read from the standard name
 * main.<version>.<pkg>.obb, else from the folder holding it). Throws when it cannot be written.
 */
suspend fun copyObbAsync(context: Context, obb: File): Unit = withContext(Dispatchers.IO) {
    val packageName = Regex("^(?:main|patch)\\.\\d+\\.(.+)\\.obb$", RegexOption.IGNORE_CASE)
        .find(obb.name)?.groupValues?.get(1) ?: obb.parentFile?.name.orEmpty()
    val destination = "${ShellFileUtils.SHARED_STORAGE}/Android/obb/$packageName/${obb.name}"
    val ok = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        GameNames.copyDirect(obb, File(destination))
    } else {
        ShellFileUtils.copyFile(obb.absolutePath, destination)
    }
    if (!ok) throw IllegalStateException("Không chép được file OBB vào Android/obb/$packageName")
}

/** Download progress with a known size: "x/y MB (p%)". */
fun ProgressUiUpdate(indicator: LinearProgressIndicator, percent: Int, text: TextView, downloadedMb: String, totalMb: String) {
    indicator.isIndeterminate = false
    indicator.progress = percent
    text.text = "Đang tải... $downloadedMb/$totalMb MB ($percent%)"
}

/** Download progress without a size (ContinuationTask kind 8). */
fun ButtonUpdateCoroutine(text: TextView, downloadedMb: String) {
    ContinuationTask(text, downloadedMb, null, 8).invokeSuspend(Unit)
}
