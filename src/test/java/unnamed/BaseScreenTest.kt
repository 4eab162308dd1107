/*
 * Checks two things screens on SoundClickActivity get from their base. One is a result launcher
 * registered with ResultContract(6) and used here with a single permission; the other is the night
 * mode saved in AppPrefs. ProbeScreen is a minimal subclass that records each launcher answer, and
 * an @After step restores the global night mode so later tests follow the system again.
 */
package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseScreenTest {

    /** A screen on the app's base, with the permission launcher MainActivity registers. */
    class ProbeScreen : SoundClickActivity() {
        /**
         * Answers are appended in arrival order, so the whole sequence can be compared with one
         * list.
         */
        val results = mutableListOf<Any?>()
        val permissionLauncher = registerForResult(object : Callback {
            override fun onPicked(result: Any?) { results.add(result) }
        }, ResultContract(6))
    }

    private fun start() = Robolectric.buildActivity(ProbeScreen::class.java).setup().get()

    @After
    fun resetNightMode() {
        // Both the app's ThemeDelegate value and AppCompat's process-wide default are reset, since
        // either would otherwise carry MODE_NIGHT_YES into the next test.
        ThemeDelegate.defaultNightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun permissionLauncherAnswersDeniedThenGranted() {
        val screen = start()
        val permission = Manifest.permission.POST_NOTIFICATIONS
        screen.permissionLauncher.launch(permission)
        // launch only records a request in the shadow. The denial is delivered by calling
        // onRequestPermissionsResult by hand with that request's code.
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(permission, request.requestedPermissions.single())
        screen.onRequestPermissionsResult(request.requestCode, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_DENIED))

        shadowOf(screen.application).grantPermissions(permission)
        screen.permissionLauncher.launch(permission) // already granted: answered without asking
        // Draining the main looper delivers any answer still queued, so results reads [false,
        // true]: denial first, then the already-granted answer.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, true), screen.results)
    }

    @Test
    fun savedDarkModeIsAppliedWhenTheScreenIsCreated() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        app.getSharedPreferences("AppPrefs", 0).edit().putInt("dark_mode", AppCompatDelegate.MODE_NIGHT_YES).commit()
        // The mode change recreates every screen AppCompat still tracks; forget those that
        // earlier test classes left behind, which Robolectric can no longer recreate.
        val tracked = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
        (tracked.get(null) as MutableCollection<*>).clear()

        val screen = start()

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // uiMode also carries the device-type bits, so it is masked to compare only the night
        // bits.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, screen.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }
}
