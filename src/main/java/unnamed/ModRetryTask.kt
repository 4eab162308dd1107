/*
 * Resubmits a mod image as a free job off the main thread, saves the returned id as retry state,
 * switches to the personal tab, and polls that id until the job is done; failures are shown in the
 * status text and a toast.
 */
package unnamed

import android.net.Uri
import android.widget.Toast
import com.galvavel.android.ModCenterActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Resubmits a mod job on the IO dispatcher, then waits for the backend to finish it.
 */
class ModRetryTask(
	private val activity: ModCenterActivity,
	private val name: String,
	private val image: File,
	private val bytes: ByteArray,
) {
	suspend operator fun invoke() {
		try {
			val json = withContext(Dispatchers.IO) {
				Uri.fromFile(image)
				ModCenterActivity.submitJob(activity, name, bytes, "free")
			}
			val rid = json.optString("request_code", json.optString("job_id"))
			if (rid.isBlank()) error("Backend không trả request_code")
			ModCenterActivity.saveRetryState(activity, rid, name, bytes, false)
			activity.tvStatus.text = "Đã gửi lại $rid. Đang chờ VPS xử lý..."
			activity.switchModsTab(ModScope.PERSONAL)
			ModCenterActivity.pollJob(activity, rid)
		} catch (e: CancellationException) {
			// Cancellation is rethrown so it ends the coroutine instead of being reported as a
			// failed retry.
			throw e
		} catch (e: Exception) {
			activity.tvStatus.text = "Mod lại thất bại: ${e.message ?: "không xác định"}"
			Toast.makeText(activity, activity.tvStatus.text, Toast.LENGTH_LONG).show()
		}
	}
}
