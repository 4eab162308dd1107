package unnamed

import android.graphics.Color
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Repeatedly types the text out letter by letter, then erases it again, while the scope is active.
 */
class TypingTextAnimation(
	private val tv: TextView,
	private val fullText: String,
) {
	suspend operator fun invoke(scope: CoroutineScope) {
		val typingColor = Color.parseColor("#00F5FF")
		val endColor = Color.parseColor("#D946EF")
		while (scope.isActive) {
			tv.setTextColor(typingColor)
			// Starts at 1, so the first frame shows one character. Empty text skips straight to
			// the 1400 ms pause.
			for (i in 1..fullText.length) {
				if (!scope.isActive) return
				tv.text = fullText.substring(0, i)
				delay(60L)
			}
			delay(1400L)
			tv.setTextColor(endColor)
			// Ends at 0, leaving the view empty during the 400 ms gap.
			for (i in fullText.length downTo 0) {
				if (!scope.isActive) return
				tv.text = fullText.substring(0, i)
				delay(30L)
			}
			delay(400L)
		}
	}
}
