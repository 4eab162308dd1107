/*
 * Drives ModListActivity under Robolectric against a StubServer started once for the class, with a
 * guest session created in setUp before each activity is built. Tests either call the companion
 * helpers catalogItems and addModEntry directly, or click views and then poll with waitFor,
 * because downloads and server calls finish off the main thread. Installs go through
 * ModItemClickHandler with a ClickItem pointing at a zip served by StubServer, and the outcome is
 * read from the latest AlertDialog. ShizukuStandIn is installed with a temporary folder as shared
 * storage and a flag that decides whether permission is granted. Two tests redirect requests
 * through the StubServer.URL_PROPERTY system property and restore it in finally, so later tests
 * still reach the running server.
 */
package com.galvavel.android

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.IntentFilter
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import honghac.mod.com.R
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import keystore.AndroidKeyStoreStub
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StubServer
import shizuku.ShizukuStandIn
import unnamed.AdRotator
import unnamed.ClickItem
import unnamed.ModFolderAdapter
import unnamed.ModItemClickHandler
import unnamed.SessionClient
import unnamed.SessionStore
import unnamed.fileSha256

/**
 * The mod list, opened directly behind the licence check with a guest session, against the
 * stand-in server; installs go through the Shizuku stand-in into a folder standing for shared
 * storage.
 */
@RunWith(RobolectricTestRunner::class)
class ModListActivityTest {
    /**
     * The server is started once before all tests and stopped after all of them, so server.url()
     * names the same server in every test of the class.
     */
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun up() { server = StubServer.start() }

        @AfterClass @JvmStatic
        fun down() = server.stop()
    }

    /**
     * A fresh folder is created for each test and deleted after it, so each test's "sdcard" folder
     * starts empty.
     */
    @get:Rule val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The fixture is read from the working directory, and its hash is computed from this local
     * copy. An install that downloads it from the server under /files/ only passes the check if
     * both are the same bytes.
     */
    private val zip = File(System.getProperty("user.dir"), "stubs/server/data/files/bomkeo_hong_ffth.zip")
    /**
     * This is the path, relative to the shared-storage folder, where a successful install of this
     * zip must leave the extracted bundle.
     */
    private val bundle = "Android/data/com.dts.freefireth/files/contentcache/Optional/android/gameassetbundles/effects/bomkeo_hong.bundle"

    @Before
    fun setUp() {
        AndroidKeyStoreStub.install()
        // Removes any ShizukuStandIn left by an earlier test, so tests that install none see no
        // Shizuku service. The guide dialog check in guestMeetsTheGatesAndTheShizukuGuide depends
        // on this.
        ShizukuStandIn.uninstall()
        // Blocks until the guest session has been obtained from the server, so every activity
        // built afterwards starts with it. signIn later relabels this same session.
        runBlocking { SessionClient.ensureSession(app, server.url()) }
    }

    /**
     * setup() runs the activity through create, start and resume. The "FFTH" game key is the one
     * the catalog filters with, as the catalogItems calls with "FFTH" show.
     */
    private fun open(): ModListActivity = Robolectric.buildActivity(
        ModListActivity::class.java, Intent(app, ModListActivity::class.java).putExtra("EXTRA_GAME", "FFTH")
    ).setup().get()

    /**
     * Each round idles the main looper so posted callbacks run, then sleeps 20 ms to let
     * background work advance. After 30 s, check throws IllegalStateException with the waited-for
     * name. For example, a condition that turns true after about 100 ms passes in roughly five
     * rounds.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The install's outcome dialog (ModListActivity.showResultDialog). */
    private fun result(): String {
        // The safe cast skips moments when there is no dialog yet or the latest one is not an
        // AlertDialog. Requiring isShowing stops a dismissed earlier result from being read again.
        waitFor("install result") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && it.message != null } == true }
        return (ShadowDialog.getLatestDialog() as AlertDialog).message.toString()
    }

    /**
     * The last argument is the expected SHA-256 of the download;
     * wrongHashAndDeniedShizukuAreRefused passes a different value and gets the mismatch message.
     * The id "m1" and the URL under server.url() make the handler download the fixture zip.
     */
    private fun install(activity: ModListActivity, sha256: String) = ModItemClickHandler(activity, 0).invoke(
        ClickItem("m1", "Bom Keo Hồng", server.url() + "/files/bomkeo_hong_ffth.zip", "", "", "", "", false, false, "", "", sha256)
    )

    /**
     * The !! makes a missing view fail at once, instead of the click silently doing nothing.
     */
    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick()

    /** Waits for the catalog load to end (the licence refusal, or another error, is shown). */
    private fun loaded(activity: Activity) = waitFor("catalog load") { activity.findViewById<View>(R.id.layoutModListError)!!.isShown }

    /**
     * Each name becomes an empty "<name>.zip" file added through addModEntry. The paging test's
     * expected titles such as "mod20" show that the card title drops the ".zip".
     */
    private fun imported(activity: ModListActivity, vararg names: String) =
        names.forEach { ModListActivity.addModEntry(activity, tmp.newFile("$it.zip").path) }

    /**
     * These are the titles of the items the adapter holds right now, which is only the current
     * page: at most 20, as listIsPagedTwentyCardsAtATime shows.
     */
    private fun cards(activity: Activity) =
        (activity.findViewById<RecyclerView>(R.id.recyclerModList)!!.adapter as ModFolderAdapter).items.map { (it as ClickItem).title }

    @Test
    fun catalogIsKeyGatedSoTheListShowsTheRefusal() {
        // The guest key is refused by the server, so the catalog ends in the error view rather
        // than a list. The error and the profile fill in independently, which is why each has its
        // own wait.
        val activity = open()
        val error = activity.findViewById<TextView>(R.id.tvModListError)!!
        waitFor("refusal") { error.isShown }
        assertEquals("Không tải được danh sách mod.\nKey không hợp lệ hoặc đã hết hạn.", error.text.toString())
        val login = activity.findViewById<TextView>(R.id.tvModListLoginState)!!
        waitFor("profile") { login.text.isNotEmpty() }
        assertEquals("Khách · Chưa kích hoạt key", login.text.toString())
        assertEquals("Chưa kích hoạt key", activity.findViewById<TextView>(R.id.tvModListExpiry)!!.text.toString())
    }

    @Test
    fun catalogShowsTheFolderLevelAndSearchesAcrossFolders() {
        // f1 is an ffth root folder, f2 an ffmax root folder and f3 an ffth folder under f1. m1
        // has game "ff" and folder_id "root"; m2 sits in f1 with no game.
        val json = JSONObject(
            """{"data":{"folders":[{"id":"f1","name":"Súng","game":"ffth"},{"id":"f2","name":"Max","game":"ffmax"},
               {"id":"f3","name":"Skin","game":"ffth","parent_id":"f1"}],
               "mods":[{"id":"m1","name":"Bom Keo","game":"ff","folder_id":"root"},{"id":"m2","name":"AK Rồng","folder_id":"f1"}]}}"""
        )
        // At the root for FFTH, f1 is shown and m1 counts as a root item. f2 is dropped by its
        // game, f3 by its parent and m2 by its folder.
        assertEquals(listOf("f1", "m1"), ModListActivity.catalogItems(json, "", "FFTH", "").map { it.id })
        // Opening f1 lists its child folder f3 and its mod m2; m2 has no game field yet is kept.
        assertEquals(listOf("f3", "m2"), ModListActivity.catalogItems(json, "f1", "FFTH", "").map { it.id })
        // The query "ak rong" from the root finds m2 inside f1. So search spans folders, ignores
        // case and diacritics against "AK Rồng", and f1 itself is not returned.
        assertEquals(listOf("m2"), ModListActivity.catalogItems(json, "", "FFTH", "ak rong").map { it.id })
        // For FFMAX only f2 remains. m1's game "ff" matches FFTH but not FFMAX.
        assertEquals(listOf("f2"), ModListActivity.catalogItems(json, "", "FFMAX", "").map { it.id })

        val activity = open()
        // Tapping a folder item starts a new screen carrying the folder's id and name, rather than
        // expanding the list in place.
        ModItemClickHandler(activity, 0).invoke(ModListActivity.catalogItems(json, "", "FFTH", "")[0])
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("f1", next.getStringExtra("EXTRA_FOLDER_ID"))
        assertEquals("Súng", next.getStringExtra("EXTRA_FOLDER_NAME"))
    }

    @Test
    fun adsOfTheCatalogShowOnTheThresholdTap() {
        val json = JSONObject(
            """{"data":{"ads_enabled":true,"ads":[{"title":"Sự kiện mới","image":"${server.url()}/files/banner.png","link":"https://t.me/galvavel"}],
               "folders":[{"id":"f1","name":"Súng","game":"ffth"}]}}"""
        )
        val folder = ModListActivity.catalogItems(json, "", "FFTH", "")[0]
        val activity = open()
        try {
            // AdRotator keeps its state in shared fields that outlive an activity, so both are
            // zeroed to make the tap count start from a known state.
            AdRotator.counter = 0
            AdRotator.lastShownTime = 0
            // The first threshold - 1 folder taps show no ad and the next one does. With a
            // threshold of 5, for example, taps one to four show nothing and the fifth opens the
            // ad dialog.
            repeat(AdRotator.threshold - 1) { ModItemClickHandler(activity, 0).invoke(folder) }
            assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
            ModItemClickHandler(activity, 0).invoke(folder)
            val ad = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("Sự kiện mới", ad.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
            // The positive button opens the ad's link. The folder taps queued their own started
            // activities first, so the whole queue is drained until null and then searched for the
            // link.
            ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.dataString }.toList()
            assertTrue("https://t.me/galvavel" in started)
        } finally {
            // Runs even when an assertion fails, so folder taps in later tests never trigger an
            // ad.
            AdRotator.enabled = false
        }
    }

    @Test
    fun modIsDownloadedCheckedExtractedAndCopiedThroughShizuku() {
        val shared = tmp.newFolder("sdcard")
        // The true flag grants the Shizuku permission, so files may be copied into the shared
        // folder.
        ShizukuStandIn.install(shared, true)
        val activity = open()
        install(activity, fileSha256(zip))
        // The expected message ends with the number of files copied: one bundle here.
        assertEquals("Đã cài Bom Keo Hồng vào Free Fire thành công (1 file).", result())
        assertTrue(File(shared, bundle).isFile)
        // Dismissing matters because result() would otherwise not wait for the next install's own
        // dialog.
        ShadowDialog.getLatestDialog().dismiss()

        // A Free Fire MAX mod on the Free Fire list: asked first, cancelled on no, installed on yes.
        val maxZip = File(zip.parentFile, "bomkeo_xanh_ffmax.zip")
        val maxData = File(shared, "Android/data/com.dts.freefiremax")
        // Each call downloads the ffmax zip with a matching hash, waits for the cross-game
        // confirmation, presses the given button and idles the looper so the button's handler
        // runs.
        fun installMax(answer: Int): AlertDialog {
            ModItemClickHandler(activity, 0).invoke(
                ClickItem("m2", "Bom Keo Xanh", server.url() + "/files/" + maxZip.name, "", "", "", "", false, false, "", "", fileSha256(maxZip))
            )
            waitFor("confirm") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.message?.startsWith("Mod này dành cho") == true }
            val confirm = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("Mod này dành cho Free Fire MAX, không phải Free Fire. Vẫn cài vào Free Fire MAX?", confirm.message.toString())
            confirm.getButton(answer).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return confirm
        }
        val declined = installMax(DialogInterface.BUTTON_NEGATIVE)
        // After "no", the confirmation is still the latest dialog, meaning no result dialog opened
        // and nothing was written under the ffmax data folder.
        assertTrue(ShadowDialog.getLatestDialog() === declined)
        assertFalse(maxData.exists())
        installMax(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Đã cài Bom Keo Xanh vào Free Fire MAX thành công (1 file).", result())
        assertTrue(File(maxData, "files/contentcache/Optional/android/gameassetbundles/effects/bomkeo_xanh.bundle").isFile)
    }

    @Test
    fun wrongHashAndDeniedShizukuAreRefused() {
        val shared = tmp.newFolder("sdcard")
        // The false flag denies the Shizuku permission, so any copy into shared storage must be
        // refused.
        ShizukuStandIn.install(shared, false)
        val activity = open()
        // The hash mismatch is reported even though permission is also denied, so the hash is
        // checked before the permission.
        install(activity, "0".repeat(64))
        assertEquals("SHA-256 artifact không khớp", result())
        ShadowDialog.getLatestDialog().dismiss()
        // With a matching hash, the install gets as far as the permission and stops there; nothing
        // is created under the shared folder.
        install(activity, fileSha256(zip))
        assertEquals("Android 11 trở lên cần cấp quyền Shizuku trước khi cài mod", result())
        assertFalse(File(shared, "Android").exists())
    }

    @Test
    fun importedModFileIsListedAndInstalls() {
        val shared = tmp.newFolder("sdcard")
        ShizukuStandIn.install(shared, true)
        val activity = open()
        click(activity, R.id.btnModListImport)
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.btnImportPick)!!.performClick()
        // The pick button starts a document picker for a result. receiveResult hands back a file
        // Uri as if the user had chosen the copied zip.
        val picker = shadowOf(activity).nextStartedActivityForResult
        val picked = zip.copyTo(tmp.newFile("bomkeo.zip"), overwrite = true)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val adapter = activity.findViewById<RecyclerView>(R.id.recyclerModList)!!.adapter as ModFolderAdapter
        // An imported file appears as a card of type "local", next to or instead of catalog cards.
        waitFor("imported card") { adapter.items.any { (it as ClickItem).type == "local" } }
        // The adapter's own clickHandler is used, which is the same path a tap on the card takes.
        adapter.clickHandler.invoke(adapter.items.first { (it as ClickItem).type == "local" })
        assertTrue(result().startsWith("Đã cài"))
        assertTrue(File(shared, bundle).isFile)
    }

    @Test
    fun feedbackNeedsTextThenReachesTheServer() {
        val activity = open()
        click(activity, R.id.btnModListFeedback)
        val dialog = ShadowDialog.getLatestDialog()
        val send = dialog.findViewById<View>(R.id.btnSendFeedback)!!
        // Sending empty text only shows a toast and keeps the dialog open; the second send after
        // text is entered closes it.
        send.performClick()
        assertEquals("Vui lòng nhập nội dung góp ý!", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.etFeedbackContent)!!.setText("Mod bị lỗi màu")
        send.performClick()
        waitFor("sent") { ShadowToast.getTextOfLatestToast() == "Đã gửi thành công! Cảm ơn bạn." }
        assertFalse(dialog.isShowing)
        // StubServer records each feedback it receives under "feedback" in its state, which is how
        // the text is seen to have arrived.
        assertTrue(server.state().getJSONArray("feedback").toString().contains("Mod bị lỗi màu"))
    }

    @Test
    fun guestMeetsTheGatesAndTheShizukuGuide() {
        val activity = open()
        click(activity, R.id.btnModListCheckin)
        // A guest is refused check-in by the server, and the answer comes back asynchronously,
        // hence the wait.
        waitFor("check-in answer") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.checkin_account_required) }
        click(activity, R.id.btnModListReport)
        // This toast appears without waiting, so the report button's refusal is decided on the
        // main thread.
        assertEquals("Chưa cấu hình thông tin liên hệ!", ShadowToast.getTextOfLatestToast())
        click(activity, R.id.btnModListBomKeo)
        assertEquals("Đăng nhập để sử dụng tính năng tạo mod.", (ShadowDialog.getLatestDialog() as AlertDialog).message)
        // setUp removed ShizukuStandIn, so the guide opens in its not-installed variant.
        click(activity, R.id.btnModListShizuku)
        val guide = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvShizukuGuideDescription)!!
        assertTrue(guide.text.startsWith("Thiết bị chưa cài Shizuku"))
    }

    @Test
    fun checkinOpensOnlyALinkUnderTheServersAddress() {
        val activity = open()
        // Waiting for the first catalog load keeps it on the main server before the address is
        // switched.
        loaded(activity)
        var link = ""
        // This throwaway HTTP server listens on an OS-chosen loopback port and answers every path
        // with a success body. link is read per request, so the test can change the answer between
        // clicks.
        val checkin = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val body = JSONObject().put("status", "success").put("data", JSONObject().put("url", link)).toString().toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        val base = "http://127.0.0.1:${checkin.address.port}"
        // Points the app's next request at this server; finally restores the main server's
        // address.
        System.setProperty(StubServer.URL_PROPERTY, base)
        try {
            // A relative link is resolved against the server's address, and the full URL is passed
            // to the web screen in its "url" extra.
            link = "/checkin/consume?ticket=t1"
            click(activity, R.id.btnModListCheckin)
            waitFor("web screen") { shadowOf(activity).peekNextStartedActivity() != null }
            assertEquals("$base/checkin/consume?ticket=t1", shadowOf(activity).nextStartedActivity.getStringExtra("url"))
            link = "$base@other.example/checkin" // the server's address as user info before another host
            click(activity, R.id.btnModListCheckin)
            waitFor("refusal") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.checkin_invalid_response) }
            // The expected refusal means a link is accepted only when its host is the server's,
            // not merely when its text starts with the server's address.
            assertNull(shadowOf(activity).nextStartedActivity)
        } finally {
            System.setProperty(StubServer.URL_PROPERTY, server.url())
            checkin.stop(0)
        }
    }

    @Test
    fun listIsPagedTwentyCardsAtATime() {
        val activity = open()
        loaded(activity)
        // The guest catalog is refused, so the list is empty and the paging bar stays hidden.
        val bar = activity.findViewById<View>(R.id.layoutModListPagination)!!
        assertFalse(bar.isShown)
        // There are 25 cards named mod00 to mod24, which gives two pages: 20 on the first and 5 on
        // the second.
        imported(activity, *Array(25) { "mod%02d".format(it) })
        val page = activity.findViewById<TextView>(R.id.tvModListPage)!!
        val prev = activity.findViewById<View>(R.id.btnModListPrev)!!
        val next = activity.findViewById<View>(R.id.btnModListNext)!!
        assertTrue(bar.isShown)
        // On page 1 of 2, "previous" is disabled and "next" enabled.
        assertEquals(listOf("1/2", 20, false, true), listOf(page.text.toString(), cards(activity).size, prev.isEnabled, next.isEnabled))
        click(activity, R.id.btnModListNext)
        click(activity, R.id.btnModListNext) // already on the last page: stays there
        assertEquals("2/2", page.text.toString())
        // The %02d names are plain two-digit numbers from 10 up, so page 2 holds exactly "mod20"
        // to "mod24".
        assertEquals((20..24).map { "mod$it" }, cards(activity))
        assertEquals(listOf(true, false), listOf(prev.isEnabled, next.isEnabled))
        click(activity, R.id.btnModListPrev)
        assertEquals("1/2", page.text.toString())
        assertEquals("mod00", cards(activity).first())
    }

    @Test
    fun searchFiltersTheListAndAnUnmatchedOrEmptySearchIsHarmless() {
        val activity = open()
        loaded(activity)
        // Two imported cards are the whole list, because the guest catalog contributes nothing.
        imported(activity, "Bom Keo Hồng", "AK Rồng")
        val box = activity.findViewById<EditText>(R.id.etModListSearch)!!
        // The search runs either from the button or from the keyboard's search action. Each search
        // reloads the list, so it waits for the load to end before reading the cards.
        fun search(text: String, keyboard: Boolean = false): List<String> {
            box.setText(text)
            if (keyboard) box.onEditorAction(EditorInfo.IME_ACTION_SEARCH) else click(activity, R.id.btnModListSearch)
            loaded(activity)
            return cards(activity)
        }
        // The match is case-insensitive: "bom keo" keeps only "Bom Keo Hồng".
        assertEquals(listOf("Bom Keo Hồng"), search("bom keo"))
        // A query with no match leaves an empty list instead of an error.
        assertEquals(emptyList<String>(), search("xyz", keyboard = true))
        // A query of only spaces counts as no filter, so both cards return in the order they were
        // added.
        assertEquals(listOf("Bom Keo Hồng", "AK Rồng"), search("  "))
    }

    @Test
    fun retryAfterAFailedLoadAsksTheServerAgain() {
        // Nothing is expected to listen on loopback port 1, so the first load fails with a
        // connection error. The property is restored right after, even if opening throws.
        System.setProperty(StubServer.URL_PROPERTY, "http://127.0.0.1:1")
        val activity = try { open().also { loaded(it) } } finally { System.setProperty(StubServer.URL_PROPERTY, server.url()) }
        val error = activity.findViewById<TextView>(R.id.tvModListError)!!
        val refusal = "Không tải được danh sách mod.\nKey không hợp lệ hoặc đã hết hạn."
        // The text starts like the refusal but differs from it, so the failure is a network error
        // and not the key refusal.
        assertTrue(error.text.startsWith("Không tải được danh sách mod.") && error.text.toString() != refusal)
        // Retry runs after the address was restored, so it reaches the server and now ends in the
        // key refusal.
        click(activity, R.id.btnModListRetry)
        loaded(activity)
        assertEquals(refusal, error.text.toString())
    }

    /** The guest session of setUp, marked as a signed-in account. */
    private fun signIn() = SessionStore(app).prefs.edit().putString("account_type", "user").apply()

    /** The account panel's profile has been loaded (ProfileUiUpdate ran). */
    private fun profiled(activity: Activity) =
        waitFor("profile") { activity.findViewById<TextView>(R.id.tvModListLoginState)!!.text.isNotEmpty() }

    @Test
    fun openGameStartsTheInstalledGameOnly() {
        val activity = open()
        click(activity, R.id.btnModListOpenGame) // the game is not installed: nothing starts
        assertNull(shadowOf(activity).nextStartedActivity)
        // Registering a launcher activity for the game's package lets the package manager resolve
        // a launch intent; before this, the click started nothing.
        val game = ComponentName("com.dts.freefireth", "com.dts.freefireth.Main")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(game)
            addIntentFilterForActivity(game, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        click(activity, R.id.btnModListOpenGame)
        assertEquals(game, shadowOf(activity).nextStartedActivity.component)
    }

    @Test
    fun ignoreLimitsSwitchIsForAccountsAndIsSaved() {
        // The profile must be loaded before the switch state means anything; a guest gets it
        // disabled.
        val guestSwitch = open().also { profiled(it) }.findViewById<CompoundButton>(R.id.switchModListIgnoreLimits)!!
        assertFalse(guestSwitch.isEnabled)
        // Only the stored account type changes, and the next activity reads it as a signed-in
        // account.
        signIn()
        val activity = open()
        profiled(activity)
        val switch = activity.findViewById<CompoundButton>(R.id.switchModListIgnoreLimits)!!
        assertTrue(switch.isEnabled)
        val prefs = app.getSharedPreferences("AppPrefs", 0)
        switch.performClick()
        // Each read uses the opposite of the expected value as its default, so the assertion
        // proves the preference was actually written.
        assertEquals(listOf(true, "Đã bật bỏ giới hạn."), listOf(prefs.getBoolean("ignore_limits", false), ShadowToast.getTextOfLatestToast()))
        switch.performClick()
        assertEquals(listOf(false, "Đã tắt bỏ giới hạn."), listOf(prefs.getBoolean("ignore_limits", true), ShadowToast.getTextOfLatestToast()))
    }

    @Test
    fun logoutClearsTheSessionAndRestartsAtSignIn() {
        signIn()
        val activity = open()
        val account = activity.findViewById<TextView>(R.id.btnModListAccount)!!
        assertEquals("ĐĂNG XUẤT", account.text.toString())
        account.performClick()
        // The button is disabled right after the tap, before the sign-in screen has started.
        assertFalse(account.isEnabled)
        waitFor("sign-in screen") { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("force_login", false))
        // The flags must be exactly NEW_TASK | CLEAR_TASK, so the sign-in screen replaces the
        // whole task instead of stacking on it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        val store = SessionStore(app)
        // The token, the secret key and the account type are all emptied, not just the token.
        assertEquals(listOf("", "", ""), listOf(store.jwtToken, store.dynamicSecretKey, store.prefs.getString("account_type", "")))
    }
}
