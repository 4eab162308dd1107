/*
 * Refreshes a countdown label once per second until a deadline on the elapsed-realtime clock
 * passes, then shows the expired text in red and returns.
 */
package unnamed

import android.graphics.Color
import android.widget.TextView
import com.galvavel.android.ModListActivity
import kotlinx.coroutines.delay

internal suspend fun expiryCountdown(endTimeElapsedRealtime: Long, activity: ModListActivity, countdownView: TextView?, periodText: String) {
    while (true) {
        val remainingMillis = endTimeElapsedRealtime - android.os.SystemClock.elapsedRealtime()
        // Rounding up counts any partial second: 1500 ms gives 2 s and 1 ms gives 1 s, so only 0
        // ms or less reaches the expired branch.
        val remainingSeconds = ((remainingMillis + 999) / 1000).coerceAtLeast(0)
        if (remainingSeconds > 0) {
            val display = ModListActivity.formatRemaining(activity, remainingSeconds)
            countdownView?.text = if (periodText.isNotEmpty()) "$display ($periodText)" else display
            countdownView?.setTextColor(Color.parseColor("#4CAF50")) // Green
        } else {
            countdownView?.text = "Đã hết hạn"
            countdownView?.setTextColor(Color.parseColor("#FF5252")) // Red
            break
        }
        delay(1000)
    }
}
