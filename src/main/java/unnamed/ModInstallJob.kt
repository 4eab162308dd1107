/*
 * Installs a downloaded mod archive into the data directory of Free Fire or Free Fire MAX, or of a
 * selected clone app. The steps run in a fixed order: download, optional hash check, choice of
 * write method, extraction, target resolution, optional OBB copy, file install, then cleanup and
 * reporting. Blocking work runs on Dispatchers.IO and the OBB copy runs on Main. Each failing
 * check throws IllegalStateException, so the first failure skips every later step.
 */
package unnamed

import android.content.pm.PackageManager
import android.os.Build
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.galvavel.android.ModCenterActivity
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads, verifies and installs one mod artifact. Any exception but the scope's cancellation
 * shows up as a failure report, a status line and a toast, and the progress dialog is dismissed on
 * every path.
 */
internal suspend fun installMod(
    activity: ModCenterActivity,
    modName: String,
    downloadUrl: String,
    expectedSha256: String,
    gameVariant: String,
    useMultiApp: Boolean,
    selectedApp: String
) {
    // The dialog is indeterminate and cannot be cancelled, so it stays up until one of the three
    // dismiss calls below.
    val progressDialog = DialogBuilder(activity).apply {
            this.params.title = "Cài mod $modName"
            this.params.message = "Đang tải artifact..."
            this.params.view = ProgressBar(activity).apply {
                isIndeterminate = true
            }
            this.params.cancelable = false
        }.create()
    progressDialog.show()

    try {
        // The cache file name comes only from modName, so installing a mod with the same name
        // reuses and overwrites the same zip.
        val zipFile = File(activity.cacheDir, "mod_${modName}.zip")
        withContext(Dispatchers.IO) {
            downloadArtifact(activity, downloadUrl, zipFile)
        }

        // A blank expected hash skips verification. The comparison ignores case, so an uppercase
        // hex digest matches a lowercase one.
        if (expectedSha256.isNotBlank()) {
            val actual = ModCenterActivity.hashFile(activity, zipFile)
            if (!actual.equals(expectedSha256, ignoreCase = true)) {
                throw IllegalStateException("SHA-256 artifact không khớp")
            }
        }

        // Below API 30, granted WRITE_EXTERNAL_STORAGE gives "direct". From API 30 on, Shizuku
        // permission gives "shizuku". For example, API 29 without storage permission yields
        // "none", which throws the Android 10 message.
        val installMethod = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED
            ) "direct" else "none"
        } else {
            if (ShellFileUtils.hasShizukuPermission()) "shizuku" else "none"
        }
        if (installMethod == "none") {
            throw IllegalStateException(
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    "Android 10 trở xuống cần cấp quyền lưu trữ trước khi cài mod"
                } else {
                    "Android 11 trở lên cần cấp quyền Shizuku trước khi cài mod"
                }
            )
        }

        val extractedFiles = withContext(Dispatchers.IO) {
            zip(activity, zipFile)
        }
        if (extractedFiles.isEmpty()) throw IllegalStateException("Artifact không có file để cài")

        // For example, a gameVariant of "Max_v2" picks com.dts.freefiremax even when gameCode is
        // not "FFMAX".
        val defaultGamePkg = if (activity.gameCode == "FFMAX" || gameVariant.contains("max", ignoreCase = true)) {
            "com.dts.freefiremax"
        } else {
            "com.dts.freefireth"
        }
        // Only an InstallTarget goes forward. An ErrorResult's message becomes the failure text,
        // InstalledPackages means both games were found and the user must choose, and any other
        // result is rejected.
        val detectedTarget = when (val result = GameNames.resolveInstallTarget(
            extractedFiles,
            ArtifactFilter(defaultGamePkg = defaultGamePkg)
        )) {
            is InstallTarget -> result
            is ErrorResult -> throw IllegalStateException(result.message)
            is InstalledPackages -> throw IllegalStateException(
                "Artifact chứa cả Free Fire và Free Fire MAX. Hãy chọn rõ phiên bản cần cài."
            )
            else -> throw IllegalStateException("Không xác định được artifact")
        }
        val pkgName = detectedTarget.packageName
        // Multi-app installs go into the data directory of the selected clone app
        val dataTarget = if (!useMultiApp) {
            "/storage/emulated/0/Android/data/$pkgName"
        } else {
            ShellFileUtils.findDataDir(selectedApp)
                ?: throw IllegalStateException("Không truy cập được dữ liệu của ứng dụng Mutil đã chọn")
        }

        detectedTarget.obbFile?.let { obb ->
            withContext(Dispatchers.Main) { copyObbAsync(activity, obb) }
        }

        // The count is assigned inside the IO block. A zero count after it is treated as a failed
        // write.
        var installedCount = 0
        withContext(Dispatchers.IO) {
            installedCount = GameNames.installFiles(
                detectedTarget,
                useMultiApp,
                dataTarget,
                pkgName,
                installMethod
            )
        }

        if (installedCount == 0) throw IllegalStateException("Không ghi được file vào thư mục game")

        // Temporary files are deleted only on success. Failure paths leave the zip and the extract
        // directories in place.
        zipFile.delete()
        AssetZipHelper.INSTANCE.clearExtractDirs(activity)
        ModCenterActivity.reportInstallResult(activity, modName, true, "Installed $installedCount files")

        progressDialog.dismiss()
        activity.tvStatus.text = "Đã cài $modName vào ${detectedTarget.gameLabel()} thành công ($installedCount file)."
        Toast.makeText(activity, "Đã cài đặt thành công vào ${detectedTarget.gameLabel()}.", Toast.LENGTH_LONG).show()
    } catch (e: CancellationException) {
        // Rethrowing after the dismiss lets coroutine cancellation carry on instead of being
        // reported as an install failure.
        progressDialog.dismiss()
        throw e
    } catch (e: Exception) {
        progressDialog.dismiss()
        // The reported message falls back to "Install failed", but the status line and toast use
        // e.message directly and show "null" when it is missing.
        val message = e.message ?: "Install failed"
        ModCenterActivity.reportInstallResult(activity, modName, false, message)
        activity.tvStatus.text = "Cài $modName thất bại: ${e.message}"
        Toast.makeText(activity, "Cài mod thất bại: ${e.message}", Toast.LENGTH_LONG).show()
    }
}
