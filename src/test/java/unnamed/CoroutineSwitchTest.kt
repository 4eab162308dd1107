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

    private val placeholder = Color.parseColor("#16263B")

    @Test
    fun actionCoroutineStopsThePlaceholderAnimationOnMain() {
        val animator = ValueAnimator.ofFloat(0f, 1f).apply { duration = 60_000; start() }
        val holder = AnimationHolder().also { it.animator = animator }
        val image = ImageView(RuntimeEnvironment.getApplication())

        val job = CoroutineLauncher.launch(ScopeFactory.create(Dispatchers2.main), null,
                ActionCoroutine(holder, null, image, null, 7), 3)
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

        val job = CoroutineLauncher.launch(ScopeFactory.create(EmptyCoroutineContext), IoDispatcher.INSTANCE,
                ContinuationTask(AnimationHolder(), image, null, 3), 2)
        job.invokeOnCompletion { done.countDown() }

        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertFalse(job.isCancelled)
        assertEquals(IoDispatcher.INSTANCE, (job as CoroutineScope).coroutineContext[ContinuationInterceptor])
        assertEquals(placeholder, (image.background as ColorDrawable).color)
    }
}
