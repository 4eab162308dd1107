package unnamed

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.galvavel.android.NoticeActivity
import honghac.mod.com.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseScreenTest {

    /** A screen on the app's base, with a launcher of each kind MainActivity registers. */
    class ProbeScreen : SoundClickActivity() {
        val results = mutableListOf<Any?>()
        val screenLauncher = registerForResult(object : Callback {
            override fun onResult(result: Any?) { results.add(result) }
        }, ResultContract(7))
        val permissionLauncher = registerForResult(object : Callback {
            override fun onPicked(result: Any?) { results.add(result) }
        }, ResultContract(6))
    }

    private fun start() = Robolectric.buildActivity(ProbeScreen::class.java).setup().get()

    @After
    fun resetNightMode() {
        ThemeDelegate.defaultNightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun startedScreenReturnsItsResultToTheCallback() {
        val screen = start()
        screen.screenLauncher.launch(Intent(screen, NoticeActivity::class.java))

        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(NoticeActivity::class.java.name, started.intent.component!!.className)
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("slug", "ob48"))

        val result = screen.results.single() as ActivityResultHolder
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("ob48", result.data!!.getStringExtra("slug"))
    }

    @Test
    fun permissionLauncherAnswersDeniedThenGranted() {
        val screen = start()
        val permission = Manifest.permission.POST_NOTIFICATIONS
        screen.permissionLauncher.launch(permission)
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(permission, request.requestedPermissions.single())
        screen.onRequestPermissionsResult(request.requestCode, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_DENIED))

        shadowOf(screen.application).grantPermissions(permission)
        screen.permissionLauncher.launch(permission) // already granted: answered without asking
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
        assertEquals(Configuration.UI_MODE_NIGHT_YES, screen.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    @Test
    fun builtDialogShowsItsContentAndButtons() {
        val screen = start()
        val content = TextView(screen).apply { text = "Nội dung" }
        var clicked = 0
        val builder = DialogBuilder(screen)
        builder.params.title = "Cài mod"
        builder.params.message = "Đang tải artifact..."
        builder.params.customView = content
        builder.params.cancelable = false
        builder.setPositiveButton("OK") { _, which -> clicked = which }
        builder.setNegativeButton("HỦY", null)

        val dialog = builder.show()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing)
        assertTrue(content.isAttachedToWindow)
        assertEquals("Cài mod", dialog.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
        dialog.message = "Đang cài..."
        assertEquals("Đang cài...", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("HỦY", dialog.f(DialogInterface.BUTTON_NEGATIVE).text.toString())

        dialog.f(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked)
        assertFalse(dialog.isShowing)
    }
}
