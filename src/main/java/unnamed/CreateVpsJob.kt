/*
 * Submits a VPS job on the IO dispatcher, reads its request code, then locks the job, saves retry
 * data, updates the dialog and status, switches to the personal scope and polls until the job
 * finishes. Any exception is reported through both status views, and the finally block clears
 * submitInProgress and refreshes the step UI on every exit, including the early return.
 */
package unnamed

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galvavel.android.CostumeCenterActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CostumeCenterActivity.createVpsJob(
    mode: String,
    dialog: AlertDialog,
    name: String,
    configBytes: ByteArray,
    statusText: TextView
) {
    try {
        // A free job needs the user status check to pass; otherwise the dialog buttons are re-enabled.
        if (mode == "free" && !fetchUserStatus(true)) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = true
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).isEnabled = true
            return
        }
        val response = withContext(Dispatchers.IO) {
            submitCenterJob(name, configBytes, mode, null)
        }
        val data = response.optJSONObject("data")
        // The request_code or job_id inside data, else the top-level ones.
        val requestCode = data?.optString("request_code", data.optString("job_id"))?.takeIf { it.isNotBlank() }
            ?: response.optString("request_code", response.optString("job_id"))
        // A blank code throws IllegalStateException, which the catch below reports.
        check(requestCode.isNotBlank()) { "Backend không trả request_code" }
        startJobLock(requestCode, 300L)
        saveRetryData(this, requestCode, name, configBytes, true)
        withContext(Dispatchers.Main) { showJobCreated(statusText, requestCode, dialog) }
        tvStatus.text = "Đã tạo $requestCode. Đang chờ VPS xử lý..."
        fetchUserStatus(false)
        switchModScope(CostumeTab.PERSONAL)
        // Polling suspends here, so the finally block runs only after it ends or fails.
        pollJobUntilDone(requestCode)
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            SendErrorContinuation(statusText, e, dialog, null, 1).invokeSuspend(Unit)
        }
        tvStatus.text = "Lỗi tạo job: ${e.message ?: "không xác định"}"
    } finally {
        submitInProgress = false
        refreshStepUi()
    }
}
