/*
 * Resubmits a costume image as a free job off the main thread, saves the returned id as retry
 * data, switches to the personal tab, and polls that id until the job is done; failures are shown
 * in the status text and a toast.
 */
package unnamed

import android.widget.Toast
import com.galvavel.android.CostumeCenterActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resubmits a costume job on the IO dispatcher, then waits for the backend to finish it.
 */
class CostumeRetryTask(
	private val activity: CostumeCenterActivity,
	private val name: String,
	private val bytes: ByteArray,
) {
	suspend operator fun invoke() {
		try {
			val json = withContext(Dispatchers.IO) {
				CostumeCenterActivity.submitCostumeJob(activity, name, bytes, "free")
			}
			// Falls back to job_id when request_code is absent; with neither key rid is empty, and
			// the blank check below rejects it.
			val rid = json.optString("request_code", json.optString("job_id"))
			if (rid.isBlank()) error("Backend không trả request_code")
			CostumeCenterActivity.saveRetryData(activity, rid, name, bytes, false)
			activity.tvStatus.text = "Đã gửi lại $rid. Đang chờ VPS xử lý..."
			activity.switchModScope(CostumeTab.PERSONAL)
			CostumeCenterActivity.pollJobUntilDone(activity, rid)
		} catch (e: CancellationException) {
			throw e
		} catch (e: Exception) {
			activity.tvStatus.text = "Mod lại thất bại: ${e.message ?: "không xác định"}"
			Toast.makeText(activity, activity.tvStatus.text, Toast.LENGTH_LONG).show()
		}
	}
}
