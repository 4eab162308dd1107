/*
 * Calls installApk from a plain Robolectric Activity and inspects the intent it starts, switching
 * the shadow package manager between allowing and refusing installs from unknown sources. With
 * permission, the APK must leave as a content URI with read access granted. A file outside the
 * FileProvider's roots must throw, and without permission only the settings screen opens.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** installApk (ContinuationTask kind 0): the APK reaches the installer through the FileProvider. */
@RunWith(RobolectricTestRunner::class)
class ApkInstallTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** FileProvider keeps its roots per authority for the process; each test has a new data dir. */
    @Before
    fun forgetProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    @Test
    fun downloadedApkGoesToTheInstallerAsContentUri() {
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        // The file only has to exist under cache/apk_updates; its few bytes are not a real
        // package.
        val apk = File(activity.cacheDir, "apk_updates/galvavel.apk").apply { parentFile!!.mkdirs(); writeText("apk") }

        installApk(activity, apk)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("content://${activity.packageName}.fileprovider/apk_updates/galvavel.apk", intent.dataString)
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The flag is tested through a mask, so other flags on the intent do not break the check.
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test(expected = IllegalArgumentException::class)
    fun apkOutsideTheProviderRootsIsRefused() {
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        // filesDir/elsewhere.apk lies under no configured root. FileProvider.getUriForFile throws
        // IllegalArgumentException for such a file, and the test expects it to reach the caller.
        installApk(activity, File(activity.filesDir, "elsewhere.apk"))
    }

    @Test
    fun withoutInstallPermissionOnlyTheSettingsScreenOpens() {
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(false)

        // The APK is never written in this test; the only outcome checked is the settings intent
        // addressed to this package.
        installApk(activity, File(activity.cacheDir, "apk_updates/galvavel.apk"))

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", intent.action)
        assertEquals("package:${activity.packageName}", intent.dataString)
    }
}
