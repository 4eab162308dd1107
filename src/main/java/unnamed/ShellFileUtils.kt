package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import rikka.shizuku.Shizuku
import kotlin.coroutines.resume

/** How a Shizuku permission request ended. */
enum class ShizukuPermissionResult { GRANTED, STOPPED, DENIED }

/** Exit code and output lines (stdout, then stderr) of one shell command. */
class ShellResult(val exitCode: Int, val output: List<String>)

/**
 * File work in shared storage through Shizuku's shell (Android 11+ keeps other apps' data folders
 * from the app itself). Shizuku 13.1.5 keeps `newProcess` private, so it is reached by reflection.
 */
object ShellFileUtils {
    const val PERMISSION_REQUEST_CODE = 1001
    const val SHARED_STORAGE = "/storage/emulated/0"

    @JvmStatic
    fun hasShizukuPermission(): Boolean = try {
        // Any exception from the binder counts as no permission, so callers can branch without a
        // try.
        Shizuku.pingBinder() && Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED
    } catch (e: Exception) {
        false
    }

    /** "direct" (Android 10 and older with the storage permission), "shizuku", or "none". */
    @JvmStatic
    fun storageAccessMode(context: Context): String = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        // Below Android 11, the storage permission is enough to write shared storage directly.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED
        ) "direct" else "none"
    } else {
        if (hasShizukuPermission()) "shizuku" else "none"
    }

    /** Runs `sh -c script` as Shizuku's shell user and waits for it. */
    fun exec(script: String): ShellResult {
        // Looked up on every call. A missing method throws NoSuchMethodException to the caller.
        val newProcess = Shizuku::class.java.getDeclaredMethod(
            "newProcess", Array<String>::class.java, Array<String>::class.java, String::class.java
        )
        newProcess.isAccessible = true
        val process = try {
            newProcess.invoke(null, arrayOf("sh", "-c", script), null, null) as Process
        } catch (e: java.lang.reflect.InvocationTargetException) {
            throw e.targetException
        }
        // Both streams are read to their end before waitFor, so the exit code is the finished
        // command's. Stdout lines come before stderr lines.
        val output = process.inputStream.bufferedReader().use { it.readLines() } +
            process.errorStream.bufferedReader().use { it.readLines() }
        return ShellResult(process.waitFor(), output)
    }

    /**
     * Wraps text in single quotes for sh. Each ' becomes '\'' (close, escaped quote, reopen); for
     * example it's becomes 'it'\''s'.
     */
    fun quote(text: String): String = "'" + text.replace("'", "'\\''") + "'"

    /** Copies one file, creating the destination's folders; false when the shell reports an error. */
    fun copyFile(source: String, destination: String): Boolean {
        // With no slash the destination is a bare name, so there is no folder to create.
        val parent = destination.substringBeforeLast('/', "")
        // With &&, cp runs only if mkdir succeeded.
        val mkdir = if (parent.isEmpty()) "" else "mkdir -p ${quote(parent)} && "
        return exec("${mkdir}cp -f ${quote(source)} ${quote(destination)}").exitCode == 0
    }

    /**
     * Data folder of the chosen (Mutil / clone) app: the main user's, then the dual-app user's
     * (999). Null when neither exists or the shell cannot be reached.
     */
    @JvmStatic
    fun findDataDir(packageName: String): String? {
        // A blank name would make the candidates the Android/data folders themselves.
        if (packageName.isBlank()) return null
        val candidates = listOf(
            "$SHARED_STORAGE/Android/data/$packageName",
            "/storage/emulated/999/Android/data/$packageName"
        )
        return try {
            // The first existing folder wins, so the main user's copy is preferred over user
            // 999's.
            candidates.firstOrNull { exec("test -d ${quote(it)}").exitCode == 0 }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * STOPPED when the binder is not there; GRANTED at once when already allowed; otherwise asks
     * Shizuku and suspends until the answer arrives.
     */
    suspend fun awaitPermission(): ShizukuPermissionResult = withContext(Dispatchers.Main) {
        if (!Shizuku.pingBinder()) return@withContext ShizukuPermissionResult.STOPPED
        if (Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED) {
            return@withContext ShizukuPermissionResult.GRANTED
        }
        suspendCancellableCoroutine { cont ->
            val listener = object : Shizuku.OnRequestPermissionResultListener {
                override fun onRequestPermissionResult(requestCode: Int, grantResult: Int) {
                    // Answers to other request codes are ignored, and the listener stays
                    // registered for its own.
                    if (requestCode != PERMISSION_REQUEST_CODE) return
                    // Removed on the first answer, so a later answer cannot touch a finished
                    // continuation.
                    Shizuku.removeRequestPermissionResultListener(this)
                    if (cont.isActive) {
                        cont.resume(
                            if (grantResult == PackageManager.PERMISSION_GRANTED) ShizukuPermissionResult.GRANTED
                            else ShizukuPermissionResult.DENIED
                        )
                    }
                }
            }
            Shizuku.addRequestPermissionResultListener(listener)
            // Cancelling the wait also removes the listener, so it does not outlive the caller.
            cont.invokeOnCancellation { Shizuku.removeRequestPermissionResultListener(listener) }
            try {
                Shizuku.requestPermission(PERMISSION_REQUEST_CODE)
            } catch (e: Exception) {
                // If the request could not be sent, this is treated like a stopped binder.
                Shizuku.removeRequestPermissionResultListener(listener)
                if (cont.isActive) cont.resume(ShizukuPermissionResult.STOPPED)
            }
        }
    }
}

/** Checks that Shizuku's shell really runs (`id`); a failure to start it is exit code -1. */
fun ShellProbeCoroutine(): ShellResult = try {
    ShellFileUtils.exec("id")
} catch (e: Throwable) {
    ShellResult(-1, listOf(e.message ?: e.toString()))
}
