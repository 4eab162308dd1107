/*
 * Feeds three helpers hand-built input and checks exact results. KeyframeWaveform must integrate a
 * rate set by keyframes, and TextLayoutParams must tell apart paints that differ in elegant text
 * height. AssetZipHelper must read a ZIP stored as an asset inside a temporary APK. For that case
 * an AssetManager is built by reflection on its constructor and addAssetPath, and the app context
 * is wrapped so the helper sees only that APK.
 */
package unnamed

import android.content.ContextWrapper
import android.content.res.AssetManager
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** Keyframe waveform, text layout params and asset ZIP info, on plain input. */
@RunWith(RobolectricTestRunner::class)
class LayoutAndArchiveHelpersTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun keyframesAddedOutOfOrderIntegrateTheRateOverEverySegment() {
        val wave = KeyframeWaveform().apply { positions = DoubleArray(0); values = FloatArray(0); offsets = DoubleArray(0); waveType = 5 }
        wave.addPoint(0.0, 1f)
        wave.addPoint(1.0, 1f)
        wave.addPoint(0.5, 3f) // rate 1 → 3 → 1: 1.0 over the first half, 0.625 from 0.5 to 0.75
        assertEquals(1.625, wave.interpolate(0.75), 1e-9)
        // The sample is expected to be the cosine of a full turn times the integrated value plus
        // the offset, which gives cos(2π × 1.725) for these keyframes.
        assertEquals(Math.cos(2 * Math.PI * (1.625 + 0.1)), wave.sample(0.75, 0.1), 1e-9)
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy paint keeps no elegant text height
    fun layoutParamsThatDifferInElegantTextHeightAreNotEqual() {
        // The two paints differ only in isElegantTextHeight and every other argument matches, so
        // inequality shows that this flag takes part in equals.
        val plain = TextLayoutParams(TextPaint().apply { isElegantTextHeight = false }, TextDirectionHeuristics.LTR, 0, 0)
        val elegant = TextLayoutParams(TextPaint().apply { isElegantTextHeight = true }, TextDirectionHeuristics.LTR, 0, 0)
        assertNotEquals(plain, elegant)
    }

    @Test
    fun zipInfoCountsSizesKeptInDataDescriptors() {
        val streamed = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { zip -> // sizes unknown when each entry starts: written after its data
                zip.putNextEntry(ZipEntry("a.bundle")); zip.write(ByteArray(100))
                // This directory entry has no data. The expected count of 2 leaves it out, and the
                // expected total is 100 + 23 = 123 bytes.
                zip.putNextEntry(ZipEntry("effects/"))
                zip.putNextEntry(ZipEntry("effects/b.meta")); zip.write(ByteArray(23))
            }
        }.toByteArray()
        val apk = File(tmp.root, "assets.apk")
        // AssetManager serves files from an APK's assets folder, so the inner ZIP is stored as
        // assets/mods.zip and the helper asks for mods.zip.
        ZipOutputStream(apk.outputStream()).use { it.putNextEntry(ZipEntry("assets/mods.zip")); it.write(streamed) }
        val assets = AssetManager::class.java.getDeclaredConstructor().newInstance()
        AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(assets, apk.path)
        // Only getAssets is overridden; everything else still comes from the application.
        val context = object : ContextWrapper(RuntimeEnvironment.getApplication()) { override fun getAssets() = assets }
        val info = AssetZipHelper.INSTANCE.readZipInfo(context, "mods.zip")
        assertEquals(2, info.fileCount)
        assertEquals(123L, info.totalBytes)
    }
}
