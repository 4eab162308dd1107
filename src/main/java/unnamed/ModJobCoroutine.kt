/*
 * Submits a mod-creation job. In free mode it first refreshes status, then uploads on the IO
 * dispatcher and reads a job reference from the response. With that reference it sets a job lock,
 * saves retry state, reports success in the dialog, switches to the personal tab and polls the
 * job. Any exception is shown in the dialog and status text. The finally block always clears the
 * registering flag and refreshes the step UI.
 */
package unnamed

import android.content.DialogInterface
import android.net.Uri
import android.widget.TextView
import com.galvavel.android.ModCenterActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ModJobCoroutine(
mode: String,
activity: ModCenterActivity,
dialog: androidx.appcompat.app.AlertDialog,
name: String,
configBytes: ByteArray,
imageUri: Uri,
statusView: TextView
) {
try {
// If the status check fails, the dialog buttons are re-enabled so the user can try again; finally
// still runs on this return.
if (mode == "free" && !activity.refreshStatus(true)) {
dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = true
dialog.getButton(DialogInterface.BUTTON_NEUTRAL).isEnabled = true
return
}
val response = withContext(Dispatchers.IO) {
        submitModJob(activity, name, imageUri, configBytes, mode)
      }
val data = response.optJSONObject("data")
// request_code wins; job_id is the fallback, first inside "data", then at the top level
val reference = data?.let { it.optString("request_code", it.optString("job_id") ?: "") }?.takeIf { it.isNotBlank() }
?: response.optString("request_code", response.optString("job_id"))
// A blank reference is treated as a failure and goes to the catch path.
if (reference.isBlank()) {
throw IllegalStateException("Backend không trả request_code")
}
activity.startJobLock(reference, 300)
ModCenterActivity.saveRetryState(activity, reference, name, configBytes, true)
withContext(Dispatchers.Main) {
        showJobCreated(statusView, reference, dialog)
      }
activity.statusText.text = "Đã tạo $reference. Đang chờ VPS xử lý..."
activity.refreshStatus(false)
activity.switchModsTab(ModScope.PERSONAL)
// Polling starts last, after the lock, retry state and tab switch are in place.
ModCenterActivity.pollJob(activity, reference)
} catch (error: Exception) {
withContext(Dispatchers.Main) {
        SendErrorContinuation(statusView, error, dialog, null, 0).invokeSuspend(Unit)
      }
activity.statusText.text = "Lỗi tạo job: ${error.message ?: "không xác định"}"
} finally {
activity.registering = false
activity.updateCreateStepUi()
}
}
