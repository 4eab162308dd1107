/*
 * Launches ActionCoroutine and ContinuationTask directly as coroutine bodies and checks what they
 * leave on an AnimationHolder and an ImageView. The first runs on Dispatchers.Main and completes
 * only once the Robolectric main looper is drained. The second runs on IoDispatcher.INSTANCE and
 * is awaited with a latch; afterwards the job's own context is read to confirm the dispatcher it
 * ran on.
 */
package unnamed

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.ImageView
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's switch coroutine classes, started the way its Java code starts them. */
@RunWith(RobolectricTestRunner::class)
class CoroutineSwitchTest {

    /**
     * This is the background colour both tasks are expected to paint on the image.
     */
    private val placeholder = Color.parseColor("#16263B")

    /** The Java coroutine classes are suspend blocks of the scope, as the Java callers launch them. */
    @Suppress("UNCHECKED_CAST")
    private fun asBlock(block: Any) = block as suspend CoroutineScope.() -> Unit

    @Test
    fun actionCoroutineStopsThePlaceholderAnimationOnMain() {
        // A 60-second duration keeps the animator running for the whole test, so isRunning being
        // false shows it was stopped rather than ended.
        val animator = ValueAnimator.ofFloat(0f, 1f).apply { duration = 60_000; start() }
        val holder = AnimationHolder().also { it.animator = animator }
        val image = ImageView(RuntimeEnvironment.getApplication())

        val job = CoroutineScope(Dispatchers.Main).launch(block = asBlock(ActionCoroutine(holder, null, image, null, 7)))
        // Dispatchers.Main posts to the main looper, which Robolectric keeps paused; idle runs the
        // body to completion on the test thread.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(job.isCompleted && !job.isCancelled)
        assertFalse(animator.isRunning)
        assertNull(holder.animator)
        assertEquals(placeholder, (image.background as ColorDrawable).color)
    }

    @Test
    fun continuationTaskRunsOnTheAppsIoDispatcher() {
        val image = ImageView(RuntimeEnvironment.getApplication())
        val done = CountDownLatch(1)

        // The outer context has no dispatcher, so the one passed to launch is the only
        // interceptor. The returned job is the coroutine itself, which is why it can be cast to
        // CoroutineScope below to read that interceptor.
        val job = CoroutineScope(EmptyCoroutineContext).launch(IoDispatcher.INSTANCE, block = asBlock(ContinuationTask(AnimationHolder(), image, null, 3)))
        job.invokeOnCompletion { done.countDown() }

        // The body runs on another thread, so the wait is capped at 10 seconds; on timeout await
        // returns false and the assertion fails.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertFalse(job.isCancelled)
        assertEquals(IoDispatcher.INSTANCE, (job as CoroutineScope).coroutineContext[ContinuationInterceptor])
        assertEquals(placeholder, (image.background as ColorDrawable).color)
    }
}
