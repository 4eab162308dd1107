/*
 * Robolectric tests of ModCenterActivity and CostumeCenterActivity, both used as
 * CreationCenterActivity. Every screen opens with the FFTH game extra and a guest session that
 * SessionClient.ensureSession creates against a fresh StubServer. The tests read status and lists
 * from the server, run the cooldown countdown, and validate configs and picked images. They also
 * create free jobs and watch polling finish them, page the community list, resend failed jobs, and
 * save preview images. Built and community mods are installed through ShizukuStandIn into a
 * temporary folder. Helpers walk view trees for texts and buttons, wait on the main looper for
 * dialogs and status lines, and answer the image picker's result by hand.
 */
package com.galvavel.android

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import honghac.mod.com.R
import java.io.File
import java.time.Duration
import keystore.AndroidKeyStoreStub
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StubServer
import shizuku.ShizukuStandIn
import unnamed.CenterActionCoroutine
import unnamed.SessionClient

/**
 * The two creation centres, opened directly behind the licence check with a guest session, against
 * the stand-in server (whose build service builds free jobs in a few seconds and whose points plan
 * is unpaid).
 */
@RunWith(RobolectricTestRunner::class)
class CreationCenterTest {
    /**
     * Assigned in setUp and stopped in tearDown, so no two tests share a server.
     */
    private lateinit var server: StubServer

    /**
     * JUnit deletes these folders after each test. The install tests use one as the shared storage
     * they inspect.
     */
    @get:Rule val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    /** A new server each test: the guest's jobs and the day's free jobs start from none. */
    @Before
    fun setUp() {
        server = StubServer.start()
        AndroidKeyStoreStub.install()
        // runBlocking holds setUp until ensureSession has finished, so every screen opened
        // afterwards already has a session for the server at url().
        runBlocking { SessionClient.ensureSession(app, server.url()) }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Every screen opens for the FFTH game. setup() takes it to the resumed state.
     */
    private fun <T : Activity> open(type: Class<T>): T =
        Robolectric.buildActivity(type, Intent(app, type).putExtra("EXTRA_GAME", "FFTH")).setup().get()

    /**
     * Unlike waitUntil, this checks before idling, so a condition that already holds returns at
     * once. After 30 seconds it fails inside the loop, naming what it waited for.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Depth-first list of a view and all its descendants, root first. A view that is not a
     * ViewGroup yields only itself.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Text of every TextView under root, so a check can look for a row's exact line.
     */
    private fun texts(root: View) = views(root).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Waits until the latest dialog is a showing AlertDialog that is not the one passed in,
     * compared by identity. Passing the dialog already on screen, or null, makes sure a newly
     * opened one is caught.
     */
    private fun shownDialog(after: Any?): AlertDialog {
        waitFor("a dialog") { ShadowDialog.getLatestDialog().let { it !== after && it is AlertDialog && it.isShowing } }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * First TextView in the dialog whose text starts with prefix. If none does, first() throws and
     * the test fails.
     */
    private fun AlertDialog.text(prefix: String) =
        views(window!!.decorView).filterIsInstance<TextView>().first { it.text.startsWith(prefix) }

    /** Opens the Bom Keo create dialog and answers the image picker it launches with [file]. */
    private fun pickImage(activity: ModCenterActivity, dialog: AlertDialog, file: File) {
        views(dialog.window!!.decorView).filterIsInstance<Button>().first { it.text.startsWith("CHỌN ẢNH") }.performClick()
        // The picker button started an activity for result. receiveResult answers that same
        // request with RESULT_OK and a Uri built from the file.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * Fixture files under stubs/server/data/files, resolved from the working directory the tests
     * run in.
     */
    private fun stubFile(name: String) = File(System.getProperty("user.dir"), "stubs/server/data/files/$name")

    private fun openBomKeoDialog(): Pair<ModCenterActivity, AlertDialog> {
        val activity = open(ModCenterActivity::class.java)
        // The create button stays disabled until the status has loaded, so its enabling signals
        // that the dialog can open.
        waitFor("status") { activity.findViewById<View>(R.id.btnCreateMod)!!.isEnabled }
        // Taken before the click so shownDialog can tell the new create dialog from any earlier
        // one.
        val before = ShadowDialog.getLatestDialog()
        activity.findViewById<View>(R.id.btnCreateMod)!!.performClick()
        return activity to shownDialog(before)
    }

    @Test
    fun statusAndBothListsLoadFromTheServer() {
        val activity = open(ModCenterActivity::class.java)
        waitFor("status") { activity.creationLimitText.text.isNotBlank() }
        // bomkeoReady and the enabled create button both follow from the status reply.
        assertTrue(activity.bomkeoReady && activity.findViewById<View>(R.id.btnCreateMod)!!.isEnabled)
        // On a fresh server the guest has no jobs, so the personal tab shows its empty-list line.
        waitFor("personal list") { "Chưa có mod nào được tạo trên thiết bị này." in texts(activity.createdModsLayout) }
        activity.findViewById<View>(R.id.btnTabCommunity)!!.performClick()
        waitFor("community list") { "Bom Keo Hồng" in texts(activity.createdModsLayout) }
    }

    @Test
    fun cooldownCountsDownThenUnlocksTheCreateStep() {
        val activity = open(CostumeCenterActivity::class.java)
        waitFor("status") { activity.limitText.text.isNotBlank() }
        // Sets a cooldown ending 2.5 seconds from now instead of waiting for a real one.
        // refreshStepUi then applies it, which locks the create button.
        activity.cooldownFinished = false
        activity.cooldownEndElapsed = SystemClock.elapsedRealtime() + 2500
        activity.refreshStepUi()
        val create = activity.findViewById<View>(R.id.btnCreateMod)!!
        assertFalse(create.isEnabled)
        // Starts CenterActionCoroutine on the activity's lifecycleScope. Its effect is observed
        // only through the cooldown and status texts as looper time advances.
        activity.lifecycleScope.launch { CenterActionCoroutine(activity, null, null, 0)(this) }
        // After one second of looper time, 1.5 of the 2.5 seconds remain, and the text shows 2
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("Thời gian chờ còn 2 giây", activity.cooldownText.text.toString())
        // Three more seconds carry past the end, after which the countdown is hidden and the
        // create step unlocks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("Đã hết thời gian chờ. Bạn có thể tạo mod mới.", activity.tvStatus.text.toString())
        assertTrue(create.isEnabled && activity.cooldownText.visibility == View.GONE)
    }

    @Test
    fun costumeConfigIsCheckedAndAFreeJobIsBuiltListedAndInstalled() {
        val shared = tmp.newFolder("sdcard")
        // Installs made later in this test write under this folder, where the assertions look for
        // the game's files.
        ShizukuStandIn.install(shared, true)
        val activity = open(CostumeCenterActivity::class.java)
        waitFor("status") { activity.findViewById<View>(R.id.btnCreateMod)!!.isEnabled }
        activity.findViewById<View>(R.id.btnCreateMod)!!.performClick()
        val dialog = shownDialog(null)
        // The create dialog must hold exactly one EditText, the JSON config field. single() fails
        // the test otherwise.
        val input = views(dialog.window!!.decorView).filterIsInstance<EditText>().single()
        // This note line is reused below for validation errors and for the created-job text.
        val note = dialog.text("Cần JSON")
        // A Bom Keo config is refused by the costume centre as the wrong type, and the dialog
        // stays open.
        input.setText("""{"modType":"bom_keo_hong"}""")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(note.text.startsWith("Sai loại cấu hình"))

        input.setText("""{"modType":"trang_phuc_rong","name":"Rồng đỏ"}""")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A valid config opens a second dialog to choose how to pay. Its positive button is the
        // free option.
        shownDialog(dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick() // "MIỄN PHÍ"
        val code = created(activity, note)

        // A screen opened while the job runs takes its lock from the server and frees the step when it ends.
        val second = open(CostumeCenterActivity::class.java)
        waitFor("lock") { second.statusText.text.startsWith("Bước cuối đang khóa: job $code chưa hoàn tất") }
        // A manual refresh while the job runs must keep the lock, not clear it.
        second.findViewById<View>(R.id.btnRefreshStatus)!!.performClick()
        waitFor("refresh") { !second.isLoading }
        assertTrue(second.statusText.text.startsWith("Bước cuối đang khóa: job $code"))
        // Each check advances looper time by a second, so the screen's polling runs until the
        // server reports the job finished and the step frees.
        waitFor("lock end") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            second.statusText.text.toString() == "Sẵn sàng tạo mod mới."
        }
        assertTrue(second.findViewById<View>(R.id.btnCreateMod)!!.isEnabled)

        built(activity, code)
        // The built row's install button. In the next dialog, the negative button targets the
        // unmodified game.
        views(activity.createdModsLayout).filterIsInstance<TextView>().first { it.text == "CÀI ĐẶT" }.performClick()
        shownDialog(null).getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // "GAME GỐC"
        // Success texts and failure texts each begin with one of these prefixes, so the wait ends
        // on either outcome. The exact assertion below then tells them apart.
        waitFor("install result") { activity.tvStatus.text.startsWith("Đã cài") || activity.tvStatus.text.startsWith("Cài ") }
        assertEquals("Đã cài Rồng đỏ vào Free Fire thành công (1 file).", activity.tvStatus.text.toString())
        // The costume lands as one JSON file in the avatar asset folder inside the temporary
        // storage, holding the submitted modType.
        val avatar = File(shared, "Android/data/com.dts.freefireth/files/contentcache/Optional/android/gameassetbundles/avatar")
        assertEquals("trang_phuc_rong", JSONObject(File(avatar, "trang_phuc_rong.json").readText()).getString("modType"))
        dayLimitShowsTheCooldown(activity)
    }

    /** "Đã tạo …" in the create dialog and the status line; the create step is locked while the job runs. */
    private fun created(activity: CreationCenterActivity, note: TextView): String {
        waitFor("job created") { note.text.startsWith("Đã tạo ") }
        // The note reads "Đã tạo CODE. …", so the third space-separated word without its trailing
        // period is the code. For "Đã tạo X-1. Đang" that gives X-1.
        val code = note.text.split(' ')[2].removeSuffix(".")
        assertEquals("Đã tạo $code. Đang chờ VPS xử lý...", activity.statusText.text.toString())
        // While the job runs, the create step stays locked.
        assertFalse(activity.findViewById<View>(R.id.btnCreateMod)!!.isEnabled)
        waitFor("running job listed") { "$code • Đang xử lý • VPS đang xử lý..." in texts(activity.createdModsLayout) }
        return code
    }

    /** Polling sees the job done; it is then listed, done, under the user's own mods. */
    private fun built(activity: CreationCenterActivity, code: String) {
        waitFor("job done") {
            // Advancing looper time a second per check lets the screen's job polling run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            activity.statusText.text.toString() == "Job $code đã xong. Mod đã có trong mục Mod của bạn."
        }
        waitFor("done job listed") { "$code • Hoàn tất" in texts(activity.createdModsLayout) }
        assertTrue(activity.findViewById<View>(R.id.btnCreateMod)!!.isEnabled)
    }

    /** Two more free jobs use up the day: the status then shows the cooldown until the day ends. */
    private fun dayLimitShowsTheCooldown(activity: CreationCenterActivity) {
        // The config carries both modType and mod_type, the two keys the centres' configs use
        // elsewhere in these tests, so one body suits either centre.
        val config = """{"modType":"x","mod_type":"x"}""".toByteArray()
        // Two more submissions after the built job make three free jobs, which the status below
        // reports as the whole day's allowance.
        val more = activity.lifecycleScope.async { repeat(2) { activity.submitCenterJob("Thêm", config, "free", byteArrayOf(1)) } }
        waitFor("two more jobs") { more.isCompleted }
        // Refreshing makes the screen ask the server again, so the used-up quota shows.
        activity.findViewById<View>(R.id.btnRefreshStatus)!!.performClick()
        waitFor("cooldown") { activity.statusText.text.toString() == "Bạn đã dùng hết 3 lượt tạo mod miễn phí hôm nay." }
        assertTrue(activity.cooldownText.isShown && activity.cooldownText.text.startsWith("Thời gian chờ còn"))
        assertFalse(activity.findViewById<View>(R.id.btnCreateMod)!!.isEnabled)
    }

    @Test
    fun pickedImageIsValidated() {
        // Robolectric's BitmapFactory then decodes only real image data, so a text file named .png
        // fails.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val (activity, dialog) = openBomKeoDialog()
        // A text file with an image extension, so only decoding can reject it.
        val notImage = File(app.cacheDir, "notes.png").apply { writeText("không phải ảnh") }
        pickImage(activity, dialog, notImage)
        assertTrue(activity.extraLabel!!.text.startsWith("Tệp đã chọn không phải ảnh hợp lệ"))
        // A rejected pick leaves no pending image behind.
        assertNull(activity.pendingImageUri)

        pickImage(activity, dialog, stubFile("bomkeo_hong.png"))
        assertEquals("Đã chọn ảnh: bomkeo_hong.png", activity.tvStatus.text.toString())
        // The pending bytes hold the whole picked file, as their size equals the file length.
        assertEquals(stubFile("bomkeo_hong.png").length(), activity.pendingImageBytes!!.size.toLong())
    }

    @Test
    fun cardPreviewShowsTheModAndSavesItsImageToTheGallery() {
        // Both centres share CreationCenterActivity, so the same preview flow is checked on each.
        for (type in listOf(ModCenterActivity::class.java, CostumeCenterActivity::class.java)) {
            val activity: CreationCenterActivity = open(type)
            activity.findViewById<View>(R.id.btnTabCommunity)!!.performClick()
            waitFor("community list") { "GalvaVel • adr_ff" in texts(activity.createdModsLayout) }
            val before = ShadowDialog.getLatestDialog()
            // The first community card. Clicking it opens the preview dialog.
            activity.createdModsLayout.getChildAt(0).performClick()
            val preview = shownDialog(before)
            val buttons = views(preview.window!!.decorView).filterIsInstance<TextView>()
            assertTrue(texts(preview.window!!.decorView).containsAll(listOf("TẢI ẢNH", "CÀI ĐẶT MOD")))
            // Counting toasts before the click separates the save toast from earlier ones.
            val toasts = ShadowToast.shownToastCount()
            buttons.first { it.text == "TẢI ẢNH" }.performClick()
            waitFor("toast") { ShadowToast.shownToastCount() > toasts }
            assertEquals("Đã lưu ảnh vào thư viện.", ShadowToast.getTextOfLatestToast())
            // The save inserts through the content resolver as a PNG under Pictures/ModCenter.
            // insertStatements records every insert, so last() is this save.
            assertEquals("image/png", shadowOf(activity.contentResolver).insertStatements.last().contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
            assertEquals("Pictures/ModCenter", shadowOf(activity.contentResolver).insertStatements.last().contentValues.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
            // The close button is found by the ending "ÓNG" of its label, and clicking it
            // dismisses the preview.
            buttons.first { it.text.endsWith("ÓNG") }.performClick()
            assertFalse(preview.isShowing)
        }
    }

    @Test
    fun failedJobIsResubmittedFromItsKeptConfig() {
        val config = """{"mod_type":"bom_keo_hong","gameVersion":"adr_ff"}""".toByteArray()
        val mod = open(ModCenterActivity::class.java)
        // An image is put on the activity before saveRetryState is called, beside the code, name
        // and config it is given.
        mod.pendingImageBytes = stubFile("bomkeo_hong.png").readBytes()
        ModCenterActivity.saveRetryState(mod, "BK-9", "Bom Keo Lỗi", config, true)
        val costume = open(CostumeCenterActivity::class.java)
        CostumeCenterActivity.saveRetryData(costume, "TP-9", "Rồng Lỗi", config, true)
        for ((activity, code) in listOf(mod to "BK-9", costume to "TP-9")) {
            waitFor("status and personal list") {
                activity.limitText.text.isNotBlank() && "Chưa có mod nào được tạo trên thiết bị này." in texts(activity.createdModsLayout)
            }
            // A failed row with the saved code is added by hand. Its "MOD LẠI" button resends what
            // was saved under that code.
            activity.addCreatedModItem(JSONObject().put("request_code", code).put("status", "failed"))
            views(activity.createdModsLayout).filterIsInstance<TextView>().first { it.text == "MOD LẠI" }.performClick()
            waitFor("retry") { activity.statusText.text.startsWith("Đã gửi lại") }
        }
        // The jobs the server received, in order: first the Bom Keo resend, then the costume one.
        val resent = server.state().getJSONArray("jobs")
        assertEquals(listOf("Bom Keo Lỗi", "Rồng Lỗi"), (0 until resent.length()).map { resent.getJSONObject(it).getString("name") })
    }

    @Test
    fun scrollingToTheListEndLoadsTheNextPageOnlyWhileOneIsLeft() {
        // Each centre, a name from its first community page, and how many cards that page shows.
        for ((type, name, cards) in listOf(Triple(ModCenterActivity::class.java, "Bom Keo Hồng", 2), Triple(CostumeCenterActivity::class.java, "Trang Phục Rồng", 1))) {
            val activity: CreationCenterActivity = open(type)
            activity.findViewById<View>(R.id.btnTabCommunity)!!.performClick()
            waitFor("community list") { name in texts(activity.createdModsLayout) }
            val scroll = activity.findViewById<ScrollView>(R.id.scrollCreatedMods)!!
            fun scrollToEnd() {
                // A tall list makes the scroll view scrollable, so scrolling to 10000 reaches its
                // end.
                activity.createdModsLayout.minimumHeight = 10_000 // a list longer than the screen
                // Measuring and laying out give the scroll view real 320 by 400 bounds. Without
                // them, scrollTo has no range to move in.
                scroll.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
                scroll.layout(0, 0, 320, 400)
                // Going back to the top first makes the move to the end a real change on each
                // call.
                scroll.scrollTo(0, 0)
                scroll.scrollTo(0, 10_000)
                waitFor("page") { !activity.isLoading }
            }
            scrollToEnd() // the first page was short: nothing more is asked
            // Still page 1, because communityHasMore was false after the short first page.
            assertEquals(1, activity.communityPage)
            activity.communityHasMore = true // as after a full first page
            scrollToEnd()
            // With more allowed, reaching the end asks for page 2.
            assertEquals(2, activity.communityPage)
            assertFalse(activity.communityHasMore) // page 2 came back empty
            assertTrue(name in texts(activity.createdModsLayout) && activity.createdModsLayout.childCount == cards) // rows kept
        }
    }

    @Test
    fun bomKeoNeedsAnImageThePointsPlanIsUnpaidAndAFreeJobIsBuiltListedAndInstalled() {
        val shared = tmp.newFolder("sdcard")
        ShizukuStandIn.install(shared, true).requestPermission(0) // granted before, as from the mod list
        val (activity, dialog) = openBomKeoDialog()
        views(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText("""{"mod_type":"bom_keo_hong"}""")
        val hint = dialog.text("Cần JSON")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Without a picked image the dialog refuses with this hint and stays open.
        assertEquals("Hãy chọn ảnh hiển thị cho mod trước khi gửi.", hint.text.toString())

        pickImage(activity, dialog, stubFile("bomkeo_xanh.png"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Choosing points shows the server's refusal in the dialog's hint and in the status line.
        shownDialog(dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // "DÙNG ĐIỂM"
        waitFor("refusal") { activity.tvStatus.text.startsWith("Lỗi tạo job") }
        assertEquals("Gửi thất bại: Gói điểm chưa được thanh toán. Vui lòng nạp điểm trước khi tạo mod.", hint.text.toString())
        // After the refusal the dialog is usable again: registering is false and submit is
        // enabled, so the same dialog can resend as a free job.
        assertTrue(!activity.registering && dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shownDialog(dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick() // "MIỄN PHÍ"
        val code = created(activity, hint)
        built(activity, code)
        // The built job is the first row of the personal list. Clicking it opens the card preview,
        // which has its own install button.
        activity.createdModsLayout.getChildAt(0).performClick()
        val preview = shownDialog(null)
        views(preview.window!!.decorView).filterIsInstance<TextView>().first { it.text == "CÀI ĐẶT MOD" }.performClick()
        shownDialog(preview).getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // "GAME GỐC"
        waitFor("install result") { activity.tvStatus.text.startsWith("Đã cài") || activity.tvStatus.text.startsWith("Cài ") }
        // This install writes two files. The image lands in the effects folder with the picked
        // picture's size.
        assertEquals("Đã cài bom_keo_hong vào Free Fire thành công (2 file).", activity.tvStatus.text.toString())
        val effects = File(shared, "Android/data/com.dts.freefireth/files/contentcache/Optional/android/gameassetbundles/effects")
        assertEquals(stubFile("bomkeo_xanh.png").length(), File(effects, "bom_keo_hong.png").length())
        dayLimitShowsTheCooldown(activity)
    }

    @Test
    fun closingTheCentreWhileAnInstallWaitsIsNoFailure() {
        ShizukuStandIn.install(tmp.newFolder("sdcard"), true)
        // Opened with the FFMAX game extra, so installing the community costume leads to a
        // cross-game confirm.
        val screen = Robolectric.buildActivity(CostumeCenterActivity::class.java, Intent(app, CostumeCenterActivity::class.java).putExtra("EXTRA_GAME", "FFMAX")).setup()
        val activity = screen.get()
        activity.findViewById<View>(R.id.btnTabCommunity)!!.performClick()
        waitFor("community list") { "CÀI ĐẶT" in texts(activity.createdModsLayout) }
        views(activity.createdModsLayout).filterIsInstance<TextView>().first { it.text == "CÀI ĐẶT" }.performClick()
        shownDialog(null).getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // "GAME GỐC"
        // The test stops at that confirm, leaving the install waiting on the user.
        waitFor("cross-game confirm") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.message?.startsWith("Mod này dành cho") == true }
        // Status text and toast count are recorded before the screen closes.
        val shown = activity.tvStatus.text.toString() to ShadowToast.shownToastCount()
        // Tearing the screen down while the confirm is pending must change neither: no failure
        // status and no new toast.
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown, activity.tvStatus.text.toString() to ShadowToast.shownToastCount())
    }

    @Test
    fun communityCostumeIsDownloadedCheckedExtractedAndCopiedThroughShizuku() {
        val shared = tmp.newFolder("sdcard")
        ShizukuStandIn.install(shared, true)
        val activity = open(CostumeCenterActivity::class.java)
        activity.findViewById<View>(R.id.btnTabCommunity)!!.performClick()
        waitFor("community list") { "CÀI ĐẶT" in texts(activity.createdModsLayout) }
        views(activity.createdModsLayout).filterIsInstance<TextView>().first { it.text == "CÀI ĐẶT" }.performClick()
        shownDialog(null).getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // "GAME GỐC"
        waitFor("install result") { activity.tvStatus.text.startsWith("Đã cài") || activity.tvStatus.text.startsWith("Cài ") }
        // The community costume is downloaded and extracted, and its two files, a bundle and its
        // meta, are all that land in the avatar folder.
        assertEquals("Đã cài Trang Phục Rồng vào Free Fire thành công (2 file).", activity.tvStatus.text.toString())
        val game = File(shared, "Android/data/com.dts.freefireth/files/contentcache/Optional/android/gameassetbundles/avatar")
        assertEquals(setOf("trangphuc_rong.bundle", "trangphuc_rong.meta"), game.list()!!.toSet())
    }
}
