/*
 * Runs one mod install on the caller's scope behind a single non-cancelable progress dialog, which
 * is hidden while a version picker or install confirmation is shown and then shown again. On
 * Android 11 and later it first needs Shizuku permission and a shell probe that succeeds; it then
 * fetches the archive into the cache directory, checks its hash and storage access, lists its
 * files and resolves an install target. Blocking steps run on Dispatchers.IO, and the copy fills a
 * shared CopyResult whose file count decides success. User cancellation, scope cancellation and
 * other errors each end in their own catch branch.
 */
package unnamed

import android.os.Build
import android.widget.ProgressBar
import android.widget.Toast
import com.galvavel.android.CostumeCenterActivity
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Full install-mod workflow. Checks Shizuku access, downloads and verifies the
 * artifact, resolves the target game, runs the [CopyArtifactCoroutine] file copy,
 * reports the result and shows the success / failure status. When the user
 * cancels the version picker or the install-target confirmation, the install
 * ends as cancelled.
 */
suspend fun CoroutineScope.InstallModCoroutine(
    activity: CostumeCenterActivity,
    modName: String,
    url: String,
    sha256: String,
    modId: String,
    gameVersion: String,
    useShizuku: Boolean,
    sourceAppPackage: String
) {
    // The dialog cannot be dismissed by the user, so every exit path below dismisses it itself.
    val installingDialog = DialogBuilder(activity).apply {
        params.title = "Cài mod $modName"
        params.message = "Đang tải artifact..."
        params.customView = ProgressBar(activity).apply { isIndeterminate = true }
        params.cancelable = false
    }.build()
    installingDialog.show()
    try {

        // Only API 30 and later check Shizuku here; older versions are gated later by the storage
        // access mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            installingDialog.setMessage("Đang kết nối Shizuku...")
            // GRANTED still needs a shell probe: a non-zero exit code fails with at most 300
            // characters of the probe output, joined by " | ".
            when (CostumeCenterActivity.awaitShizukuPermission(activity)) {
                ShizukuPermissionResult.GRANTED -> {
                    val probe = withContext(Dispatchers.IO) {
                        ShellProbeCoroutine()
                    }
                    if (probe.exitCode != 0) {
                        error("App đã thấy quyền Shizuku nhưng không chạy được shell. Hãy tắt rồi bật lại dịch vụ Shizuku và cấp quyền cho Demo App (demo.app.example). ${probe.output.joinToString(" | ").take(300)}")
                    }
                }
                ShizukuPermissionResult.STOPPED -> error("Shizuku chưa chạy hoặc binder chưa kết nối. Hãy mở Shizuku, bảo đảm dịch vụ đang chạy, rồi quay lại app.")
                ShizukuPermissionResult.DENIED -> error("Shizuku đang chạy nhưng chưa cấp quyền cho Demo App. Hãy mở Shizuku và cấp lại quyền cho đúng ứng dụng này.")
            }
        }
        // The name comes from modName, so "abc" gives mod_abc.zip. The file is deleted only after
        // a successful copy.
        val archive = File(activity.cacheDir, "mod_$modName.zip")
        installingDialog.setMessage("Đang tải artifact...")
        withContext(Dispatchers.IO) {
            ActionCoroutine(activity, url, archive)
        }
        // A blank sha256 skips verification entirely.
        if (sha256.isNotBlank() && !sameHash(CostumeCenterActivity.computeSha256(activity, archive), sha256)) error("SHA-256 artifact không khớp")
        // An access mode of "none" fails the install, with the message chosen by API level.
        if (CostumeCenterActivity.getStorageAccessMode(activity) == "none") {
            error(
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    "Android 10 trở xuống cần cấp quyền lưu trữ trước khi cài mod"
                } else {
                    "Android 11 trở lên cần cấp quyền Shizuku trước khi cài mod"
                }
            )
        }
        val files = withContext(Dispatchers.IO) {
            spawnManifestCoroutine(activity, archive)
        }
        // An empty file list fails here, before any target resolution.
        if (files.isEmpty()) error("Artifact không có file để cài")
        // A gameFlavor of "FFMAX" selects one package and any other value selects the other. The
        // success report repeats the same choice.
        val gamePackage = if (activity.gameFlavor == "FFMAX") "com.dts.freefiremax" else "com.dts.freefireth"
        val resolveFilter = ArtifactFilter(
            preferredIdentity = modId,
            preferredGameVersion = gameVersion,
            initialGamePackage = gamePackage
        )
        // The result is one of three cases: a ready InstallTarget, a set of InstalledPackages that
        // needs a user choice, or an ErrorResult.
        val resolution = GameNames.resolve(files, resolveFilter)
        val target = when (resolution) {
            is InstallTarget -> resolution
            is InstalledPackages -> {
                installingDialog.dismiss()
                // A null from the picker throws RetryException, which ends the install as
                // cancelled rather than failed.
                val selectedPackage = CostumeCenterActivity.showVersionPicker(activity, resolution) ?: throw RetryException()
                installingDialog.setMessage("Đang chuẩn bị cài ${GameNames.displayName(selectedPackage)}...")
                installingDialog.show()
                // Resolving again with the chosen version must yield an InstallTarget; any other
                // result is a failure.
                GameNames.resolve(files, ArtifactFilter.withVersion(resolveFilter, selectedPackage)) as? InstallTarget
                    ?: error("Không thể lọc artifact theo phiên bản đã chọn.")
            }
            is ErrorResult -> error(resolution.message)
        }

        // A non-null confirmText means the user must approve the target. Declining ends as
        // cancelled.
        if (target.confirmText != null) {
            installingDialog.dismiss()
            val confirmed = CostumeCenterActivity.confirmInstallTarget(activity, target)
            if (!confirmed) throw RetryException()
            installingDialog.setMessage("Đang cài vào ${target.displayName()}...")
            installingDialog.show()
        }

        val targetGamePackage = target.packageName
        // With Shizuku the data directory is looked up for sourceAppPackage. Otherwise it is the
        // fixed external path for the target package.
        val dataDir = if (useShizuku) {
            ShellFileUtils.findDataDir(sourceAppPackage) ?: error("Không truy cập được dữ liệu của ứng dụng Mutil đã chọn bằng Shizuku")
        } else {
            "/storage/emulated/0/Android/data/$targetGamePackage"
        }
        val result = CopyResult()
        withContext(Dispatchers.IO) {
            CopyArtifactCoroutine(target, useShizuku, dataDir, targetGamePackage, result)
        }
        // Zero copied files counts as a failure and leaves the archive in the cache.
        if (result.fileCount == 0) error("Không ghi được file vào thư mục game")
        archive.delete()
        InstallCleanup.clearExtractDirs(activity)
        // The report is key=value pairs separated by "; ", with the resolution source lowercased.
        CostumeCenterActivity.postInstallResult(activity, modName, true, "Installed ${result.fileCount} files; resolved_package=$targetGamePackage; resolution_source=${target.resolutionSource.name.lowercase()}; initial_game=${if (activity.gameFlavor == "FFMAX") "com.dts.freefiremax" else "com.dts.freefireth"}; job_game_version=$gameVersion")
        installingDialog.dismiss()
        activity.tvStatus.text = "Đã cài $modName vào ${target.displayName()} thành công (${result.fileCount} file)."
        Toast.makeText(activity, "Đã cài đặt thành công vào ${target.displayName()}.", Toast.LENGTH_LONG).show()
    } catch (e: RetryException) {
        installingDialog.dismiss()
        activity.tvStatus.text = "Đã hủy cài đặt $modName."
    } catch (e: CancellationException) {
        // The screen's scope ended (the screen was closed): no failure is reported.
        installingDialog.dismiss()
        // Rethrowing keeps the coroutine cancelled. This branch must come before the Exception
        // branch, since CancellationException is itself an Exception.
        throw e
    } catch (e: Exception) {
        // Every error(...) call above throws IllegalStateException and lands here. Its message is
        // posted as the failed result and also shown in the status text and toast.
        installingDialog.dismiss()
        CostumeCenterActivity.postInstallResult(activity, modName, false, e.message ?: "Install failed")
        activity.tvStatus.text = "Cài $modName thất bại: ${e.message}"
        Toast.makeText(activity, "Cài mod thất bại: ${e.message}", Toast.LENGTH_LONG).show()
    }
}
