package unnamed

import com.galvavel.android.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.net.HttpURLConnection
import java.net.URL

/**
 * Opens one or two connections to randomly chosen endpoints, each after a short random pause.
 */
class EndpointPinger(
	private val activity: MainActivity,
	private val endpoints: List<String>,
) : suspend (CoroutineScope) -> Unit {
	// The form MainActivity launches: a coroutine block with a (null) continuation argument.
	constructor(activity: MainActivity, endpoints: List<String>, completion: Continuation<Any?>?) : this(activity, endpoints)

	override suspend fun invoke(scope: CoroutineScope) = invoke()

	suspend operator fun invoke() {
		// One or two attempts, each preceded by a 100–800 ms pause.
		repeat((1..2).random()) {
			delay((100L..800L).random())
			try {
				val endpoint = activity.nativeLib.getConnectUrl(endpoints.random(), "")
				(URL(endpoint).openConnection() as HttpURLConnection).apply {
					connectTimeout = 5000
					readTimeout = 5000
					// Reading inputStream sends the request, so the timeouts must be set first.
					// Failures are dropped.
					inputStream.close()
					disconnect()
				}
			} catch (_: Exception) {
			}
		}
	}
}
