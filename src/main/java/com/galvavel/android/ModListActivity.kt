/*
 * Shows one game's mod list and installs mods into the game's data folder. fetchMods loads the
 * catalog in a coroutine, keeps the result in remoteItems, and then showItems puts imported files
 * from the imported_mods preference ahead of it. loadPage cuts out the 20-item page that the
 * adapter shows. loadToken makes only the newest load touch the views. installMod downloads and
 * checks a catalog archive, and applyMod then picks a write route: storage, Shizuku or a granted
 * folder. Without one, applyMod parks the mod in pendingMod and asks for access, and a permission
 * result calls applyMod again.
 */
package com.galvavel.android

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import honghac.mod.com.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import rikka.shizuku.Shizuku
import unnamed.AccountButtonListener
import unnamed.ActionCoroutine
import unnamed.AdInfo
import unnamed.AdRotator
import unnamed.ArtifactFilter
import unnamed.Callback
import unnamed.CheckedChangeDispatcher
import unnamed.ClickItem
import unnamed.CloudFolder
import unnamed.ContinuationTask
import unnamed.DialogBuilder
import unnamed.DownloadProgress
import unnamed.ErrorResult
import unnamed.FileHandler
import unnamed.GameNames
import unnamed.InstallCleanup
import unnamed.InstallTarget
import unnamed.InstalledPackages
import unnamed.ModEntry
import unnamed.ModFileImportCoroutine
import unnamed.ModFolderAdapter
import unnamed.ModItemClickHandler
import unnamed.ModListActivityResultHandler
import unnamed.ModListClickListener
import unnamed.ResultContract
import unnamed.ResultLauncher
import unnamed.SessionClient
import unnamed.SessionStore
import unnamed.ShellFileUtils
import unnamed.SoundClickActivity
import unnamed.SsoTicketCoroutine
import unnamed.UtilHelper
import unnamed.copyObbAsync
import unnamed.downloadFile
import unnamed.expiryCountdown
import unnamed.fileSha256
import unnamed.loadModList
import unnamed.profileLoad
import unnamed.sameHash
import unnamed.updateSubmitProgress
import java.io.File
import java.util.Locale

/**
 * The mod list of one game (EXTRA_GAME "FFTH" / "FFMAX"), or of one of its folders
 * (EXTRA_FOLDER_ID, EXTRA_FOLDER_NAME): cards from the server's catalog and the user's imported
 * mod files, paged 20 at a time, with search; installing a mod into the game's data folder; the
 * account panel, daily check-in, feedback, contacts, Shizuku help and the two creation centres.
 */
class ModListActivity : SoundClickActivity() {

    companion object {
        /**
         * Cards per page; showItems and loadPage use it to count pages and slice the list.
         */
        const val PAGE_SIZE = 20
        private const val INSTALL_TITLE = "Cài đặt Mod"
        /**
         * AppPrefs key of a JSON array of {name, path} objects, one per imported file.
         */
        private const val IMPORTED_MODS = "imported_mods"

        /** A row of the contacts dialog that opens [url]; nothing is added for a blank url. */
        @JvmStatic
        fun addContactOption(
            activity: ModListActivity, container: LinearLayout, dialog: AlertDialog, label: String,
            url: String, bgColorHex: String, accentHex: String, iconRes: Int?
        ) {
            // A blank url adds no row, so a contact with no link does not appear in the dialog.
            if (url.isBlank()) return
            // Sizes are given in dp and multiplied by density; for example, 12 dp at density 3
            // gives 36 px.
            val density = activity.resources.displayMetrics.density
            // Color.parseColor throws IllegalArgumentException for a malformed hex string.
            val accent = Color.parseColor(accentHex)
            val row = LinearLayout(activity).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                val pad = (12 * density).toInt()
                setPadding(pad, pad, pad, pad)
                background = GradientDrawable().apply {
                    cornerRadius = 12 * density
                    setColor(Color.parseColor(bgColorHex))
                    // The border is at least 1 px: at density 0.75 toInt gives 0, which is raised
                    // to 1.
                    setStroke(density.toInt().coerceAtLeast(1), accent)
                }
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .apply { bottomMargin = (8 * density).toInt() }
            }
            if (iconRes != null) {
                row.addView(ImageView(activity).apply {
                    setImageResource(iconRes)
                    layoutParams = LinearLayout.LayoutParams((24 * density).toInt(), (24 * density).toInt())
                        .apply { marginEnd = (12 * density).toInt() }
                })
            }
            row.addView(TextView(activity).apply {
                text = label
                setTextColor(accent)
                textSize = 16f
                setTypeface(typeface, Typeface.BOLD)
            })
            // When no app can open the link, the exception is caught and a toast shows. The dialog
            // is dismissed either way.
            row.setOnClickListener {
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())))
                } catch (e: Exception) {
                    Toast.makeText(activity, "Không thể mở liên kết!", Toast.LENGTH_SHORT).show()
                }
                dialog.dismiss()
            }
            container.addView(row)
        }

        /** Preference key of the shared-folder grant (SAF tree Uri) for a game data path. */
        @JvmStatic
        @JvmOverloads
        fun buildUriKey(path: String, extra: String? = null, flag: Boolean = false): String =
            "saf_uri_" + path + (if (extra.isNullOrBlank()) "" else "_$extra") + (if (flag) "_obb" else "")

        /** The outcome of an install: "<title> thành công" / "<title> thất bại" and the message. */
        @JvmStatic
        fun showResultDialog(activity: ModListActivity, success: Boolean, message: String, title: String) {
            // Showing a dialog on a finishing activity can fail with a window token error, so
            // nothing is shown.
            if (activity.isFinishing) return
            DialogBuilder(activity).apply {
                params.title = if (success) "$title thành công" else "$title thất bại"
                params.message = message
                setPositiveButton("ĐÓNG", null)
            }.show()
        }

        /** Key time left: "2 ngày 03:04:05", or "03:04:05" under a day. */
        fun formatRemaining(activity: ModListActivity, seconds: Long): String {
            // Example: 183845 seconds gives 2 days, and 11045 seconds remain, which is 3 h, 4 min
            // and 5 s, so the result is "2 ngày 03:04:05".
            val days = seconds / 86_400
            val clock = String.format(Locale.US, "%02d:%02d:%02d", seconds % 86_400 / 3600, seconds % 3600 / 60, seconds % 60)
            return if (days > 0) "$days ngày $clock" else clock
        }

        /**
         * The catalog's cards for [game]: the folders directly in folder [path] and the mods in
         * it, or with a [query] every folder and mod whose name or description contains it
         * (accents, case and spaces ignored). An error reply throws its message.
         */
        internal fun catalogItems(json: JSONObject, path: String, game: String, query: String): List<ClickItem> {
            // An error reply throws its message, or "Lỗi máy chủ" when the message is blank;
            // fetchMods shows it in the error panel.
            if (json.optString("status") == "error") {
                throw IllegalStateException(json.optString("message").ifBlank { "Lỗi máy chủ" })
            }
            // The payload is "data" as an object, or the first object of "data" as an array;
            // otherwise the reply itself is used.
            val data = when (val d = json.opt("data")) {
                is JSONObject -> d
                is JSONArray -> d.optJSONObject(0) ?: json
                else -> json
            }
            // The app's own ad rotation over the card taps (ModItemClickHandler).
            AdRotator.enabled = data.optBoolean("ads_enabled", false)
            // The shared ad list is cleared and refilled on each catalog read, so it reflects the
            // latest reply.
            AdRotator.ads.clear()
            val ads = data.optJSONArray("ads") ?: JSONArray()
            for (i in 0 until ads.length()) {
                val o = ads.optJSONObject(i) ?: continue
                AdRotator.ads.add(AdInfo(o.optString("title"), UtilHelper.toDriveDirectUrl(UtilHelper.firstNonEmpty(o, "image", "image_url"), false), UtilHelper.firstNonEmpty(o, "link", "url")))
            }
            // The rotation position is reset when the list got shorter; for example, index 4 with
            // 3 ads becomes 0.
            if (AdRotator.index >= AdRotator.ads.size) AdRotator.index = 0
            val folder = UtilHelper.normalizeFolderId(path)
            // FFMAX matches items tagged "ffmax" or "max". Any other game matches "ffth" or "ff".
            val games = if (game.equals("FFMAX", ignoreCase = true)) setOf("ffmax", "max") else setOf("ffth", "ff")
            val needle = UtilHelper.normalizeSearchText(query)
            // An item with no game tag passes for both games. Without a query, only direct
            // children of the folder pass. With a query, items at any depth whose name followed by
            // description contains the needle pass.
            fun wanted(o: JSONObject, parent: String): Boolean {
                val itemGame = o.optString("game").lowercase(Locale.ROOT)
                if (itemGame.isNotBlank() && itemGame !in games) return false
                if (needle.isEmpty()) return UtilHelper.normalizeFolderId(parent) == folder
                val text = UtilHelper.firstNonEmpty(o, "name", "title") + UtilHelper.firstNonEmpty(o, "description", "desc")
                return UtilHelper.normalizeSearchText(text).contains(needle)
            }

            val items = ArrayList<ClickItem>()
            val folders = data.optJSONArray("folders") ?: JSONArray()
            for (i in 0 until folders.length()) {
                val o = folders.optJSONObject(i) ?: continue
                val f = CloudFolder(
                    UtilHelper.firstNonEmpty(o, "id", "folder_id"), UtilHelper.firstNonEmpty(o, "name", "title"),
                    o.optString("game"), UtilHelper.toDriveDirectUrl(UtilHelper.firstNonEmpty(o, "image", "image_url"), false),
                    UtilHelper.firstNonEmpty(o, "parent_id", "parentId"), o.optString("ratio"),
                    UtilHelper.firstNonEmpty(o, "description", "desc"), o.optBoolean("show_desc_overlay", false),
                    UtilHelper.firstNonEmpty(o, "custom_ratio", "customRatio"), o.optLong("timestamp")
                )
                // Folders without an id are skipped. Folders are added before mods, so they come
                // first in the list.
                if (f.id.isBlank() || !wanted(o, f.parentId.orEmpty())) continue
                items.add(ClickItem(f.id, f.name, "", f.description, f.image, "", "folder", true, f.showDescOverlay, f.ratio, f.customRatio, ""))
            }
            // Mods are read from "mods", or from "items" when "mods" is absent.
            val mods = data.optJSONArray("mods") ?: data.optJSONArray("items") ?: JSONArray()
            for (i in 0 until mods.length()) {
                val o = mods.optJSONObject(i) ?: continue
                if (!wanted(o, UtilHelper.firstNonEmpty(o, "folder_id", "folderId", "parent_id"))) continue
                // The download link goes through toDriveDirectUrl with true and the images with
                // false. The type comes from "type", and the hash from sha256 or hash.
                items.add(
                    ClickItem(
                        UtilHelper.firstNonEmpty(o, "id", "mod_id"), UtilHelper.firstNonEmpty(o, "name", "title"),
                        UtilHelper.toDriveDirectUrl(UtilHelper.firstNonEmpty(o, "download_url", "link", "url", "file_url"), true),
                        UtilHelper.firstNonEmpty(o, "description", "desc"),
                        UtilHelper.toDriveDirectUrl(UtilHelper.firstNonEmpty(o, "image", "image_url", "thumbnail"), false),
                        UtilHelper.toDriveDirectUrl(UtilHelper.firstNonEmpty(o, "image_after", "second_image"), false),
                        o.optString("type"), false, o.optBoolean("show_title", false),
                        o.optString("ratio"), UtilHelper.firstNonEmpty(o, "custom_ratio", "customRatio"),
                        UtilHelper.firstNonEmpty(o, "sha256", "hash")
                    )
                )
            }
            return items
        }

        /** Adds a mod file already on the device to the imported list (throws if it is missing). */
        fun addModEntry(activity: ModListActivity, path: String) {
            val file = File(path)
            // A blank path or a path that is not a regular file throws before the preference is
            // touched.
            if (path.isBlank() || !file.isFile) throw IllegalStateException("Không tìm thấy file mod")
            val prefs = activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
            val entries = JSONArray(prefs.getString(IMPORTED_MODS, "[]"))
            val kept = JSONArray()
            // Any entry with the same absolute path is dropped and then appended again, so
            // re-importing a file moves it to the end without duplicating it.
            for (i in 0 until entries.length()) {
                val entry = entries.getJSONObject(i)
                if (entry.optString("path") != file.absolutePath) kept.put(entry)
            }
            kept.put(JSONObject().put("name", file.nameWithoutExtension).put("path", file.absolutePath))
            prefs.edit().putString(IMPORTED_MODS, kept.toString()).apply()
            // Callers may run off the main thread, as addModEntryFromUri does, and showItems
            // touches views, so it is posted to the UI thread.
            activity.runOnUiThread { activity.showItems() }
        }

        /**
         * Copies a picked file into the app's storage (over [targetPath] when given, else into
         * imported_mods/ under its own name) and adds it to the imported list. Runs off the main
         * thread.
         */
        fun addModEntryFromUri(activity: ModListActivity, targetPath: String, uri: Uri) {
            val resolver = activity.contentResolver
            val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }?.replace('/', '_')?.takeIf { it.isNotBlank() } ?: "mod_${System.currentTimeMillis()}.zip"
            val destination = if (targetPath.isNotBlank()) File(targetPath) else File(File(activity.filesDir, "imported_mods"), name)
            // Parent folders are created first, so imported_mods/ exists before the file is
            // written.
            destination.parentFile?.mkdirs()
            val input = resolver.openInputStream(uri) ?: throw IllegalStateException("Không đọc được file đã chọn")
            // An existing file at the destination is overwritten, and both streams are closed even
            // if the copy fails.
            input.use { source -> destination.outputStream().use { source.copyTo(it) } }
            addModEntry(activity, destination.absolutePath)
        }
    }

    @JvmField var game: String = "FFTH"
    @JvmField var selectedGame: String = "FFTH"
    /**
     * 1-based page index, always kept within 1..totalPages by loadPage.
     */
    @JvmField var currentPage = 1
    @JvmField var totalPages = 1
    @JvmField val selectedImages = ArrayList<Uri>()
    /** The feedback images: the image picker's result handler fills this same list. */
    @JvmField val backgroundUris: ArrayList<Uri> = selectedImages
    @JvmField var imagePreviewScroll: View? = null
    @JvmField var imagePreviewLayout: LinearLayout? = null
    /**
     * A mod waiting for write access, with the cleanUp flag and name to apply it with once access
     * is granted.
     */
    @JvmField var pendingMod: ModEntry? = null
    @JvmField var pendingFlag = false
    @JvmField var pendingName = ""
    /**
     * Raised by performDefaultAction; while it is true, performDefaultAction returns early and
     * isBusy reports busy.
     */
    var isRequestingSso = false

    /**
     * Each launcher has a ModListActivityResultHandler whose number selects what the result does.
     */
    @JvmField val checkinLauncher: ResultLauncher = registerForResult(ModListActivityResultHandler(this, 0), ResultContract(7))
    @JvmField val imagePickerLauncher: ResultLauncher = registerForResult(ModListActivityResultHandler(this, 2), ResultContract(0))
    private val treeLauncher: ResultLauncher = registerForResult(ModListActivityResultHandler(this, 3), ResultContract(2))
    private val storagePermissionLauncher: ResultLauncher = registerForResult(ModListActivityResultHandler(this, 4), ResultContract(6))
    /**
     * The picker's result is taken as a list of picked items and handed to importPicked.
     */
    private val importLauncher: ResultLauncher = registerForResult(object : Callback {
        override fun onResult(result: Any?) = importPicked(result as List<*>)
    }, ResultContract(0))

    private var folderId: String? = null
    private var isLoading = false
    /**
     * Incremented by each fetchMods; a finished load applies its result only if its token is still
     * the current one.
     */
    private var loadToken = 0
    private var remoteItems: List<ClickItem> = emptyList()
    private var allItems: List<ClickItem> = emptyList()
    /**
     * The adapter holds this exact list, so it is changed in place and never reassigned.
     */
    private val pageItems = ArrayList<ClickItem>()
    private lateinit var adapter: ModFolderAdapter
    private lateinit var prefs: SharedPreferences
    private lateinit var store: SessionStore
    private lateinit var searchEdit: EditText
    private lateinit var recycler: RecyclerView
    private lateinit var loadingView: ProgressBar
    private lateinit var emptyView: TextView
    private lateinit var errorLayout: View
    private lateinit var errorText: TextView
    private lateinit var pageText: TextView
    private lateinit var prevButton: View
    private lateinit var nextButton: View
    private lateinit var paginationLayout: View
    private lateinit var permissionText: TextView
    /**
     * Kept from showImportDialog so that importPicked can reach them when the picker answers.
     */
    private var importButton: MaterialButton? = null
    private var importDialog: AlertDialog? = null

    /**
     * Shizuku reports the results of all permission requests here; only the app's own request code
     * is handled.
     */
    private val shizukuPermissionListener = Shizuku.OnRequestPermissionResultListener { requestCode, grantResult ->
        if (requestCode == ShellFileUtils.PERMISSION_REQUEST_CODE) onShizukuPermissionResult(grantResult == PackageManager.PERMISSION_GRANTED)
    }
    /**
     * Refreshes the access label whenever Shizuku's binder becomes available.
     */
    private val shizukuBinderListener = Shizuku.OnBinderReceivedListener { refreshPermissionState() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mod_list)
        // A missing or blank game extra means FFTH.
        game = intent.getStringExtra("EXTRA_GAME")?.takeIf { it.isNotBlank() } ?: "FFTH"
        selectedGame = game
        folderId = UtilHelper.normalizeFolderId(intent.getStringExtra("EXTRA_FOLDER_ID").orEmpty())
        prefs = getSharedPreferences("AppPrefs", MODE_PRIVATE)
        store = SessionStore(this)

        val folderName = intent.getStringExtra("EXTRA_FOLDER_NAME").orEmpty()
        // The title is the folder's name, or "MOD " and the upper-cased game display name at the
        // root.
        findViewById<TextView>(R.id.tvModListTitle)!!.text =
            folderName.ifBlank { "MOD " + GameNames.displayName(getTargetPackageName()).uppercase(Locale.ROOT) }
        searchEdit = findViewById<EditText>(R.id.etModListSearch)!!
        recycler = findViewById<RecyclerView>(R.id.recyclerModList)!!
        loadingView = findViewById<ProgressBar>(R.id.progressModList)!!
        emptyView = findViewById<TextView>(R.id.tvModListEmpty)!!
        errorLayout = findViewById<View>(R.id.layoutModListError)!!
        errorText = findViewById<TextView>(R.id.tvModListError)!!
        pageText = findViewById<TextView>(R.id.tvModListPage)!!
        prevButton = findViewById<View>(R.id.btnModListPrev)!!
        nextButton = findViewById<View>(R.id.btnModListNext)!!
        paginationLayout = findViewById<View>(R.id.layoutModListPagination)!!
        permissionText = findViewById<TextView>(R.id.tvModListPermission)!!

        // The adapter gets pageItems itself, so loadPage only refills the list and notifies the
        // adapter.
        adapter = ModFolderAdapter(pageItems, ModItemClickHandler(this, 0))
        recycler.adapter = adapter

        // Each button gets a ModListClickListener with its action number, and that number decides
        // what a click does.
        val actions = mapOf(
            R.id.btnModListGuide to 0, R.id.btnModListShizuku to 1, R.id.btnModListBack to 2, R.id.btnModListRetry to 3,
            R.id.btnModListReport to 4, R.id.btnModListCheckin to 5, R.id.btnModListFeedback to 7,
            R.id.btnModListPrev to 8, R.id.btnModListNext to 9, R.id.btnModListOpenGame to 11, R.id.btnModListErrorLog to 12
        )
        actions.forEach { (id, action) -> findViewById<View>(id)!!.setOnClickListener(ModListClickListener(this, action)) }
        findViewById<View>(R.id.btnModListSearch)!!.setOnClickListener { fetchMods(null, false, searchEdit.text.toString()) }
        // Returns true only for the search action, so other IME actions keep their default
        // handling.
        searchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) fetchMods(null, false, searchEdit.text.toString())
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        findViewById<View>(R.id.btnModListImport)!!.setOnClickListener { showImportDialog() }
        findViewById<View>(R.id.btnModListBomKeo)!!.setOnClickListener { openCentre(ModCenterActivity::class.java) }
        findViewById<View>(R.id.btnModListCostume)!!.setOnClickListener { openCentre(CostumeCenterActivity::class.java) }

        setupAccountPanel()
        Shizuku.addRequestPermissionResultListener(shizukuPermissionListener)
        // The sticky variant also calls the listener at once if the binder is already there, so
        // the label starts correct.
        Shizuku.addBinderReceivedListenerSticky(shizukuBinderListener)
        refreshPermissionState()
        // The first load uses the screen's own folder and the search box text.
        fetchMods(null, false, null)
    }

    override fun onDestroy() {
        // Removes the listeners added in onCreate so that Shizuku does not keep calling a
        // destroyed activity.
        Shizuku.removeRequestPermissionResultListener(shizukuPermissionListener)
        Shizuku.removeBinderReceivedListener(shizukuBinderListener)
        super.onDestroy()
    }

    // ---- Catalog ----------------------------------------------------------------------------

    /**
     * (Re)loads the list: [folderId] null means this screen's folder, [query] null the text in
     * the search box; [append] adds the results to what is shown. Shows the first page.
     */
    fun fetchMods(folderId: String?, append: Boolean, query: String?) {
        // A null folderId means this screen's folder; a null query means the text in the search
        // box.
        val path = folderId ?: this.folderId.orEmpty()
        val search = (query ?: searchEdit.text.toString()).trim()
        // Example: two quick searches get tokens 5 and 6. When load 5 ends after 6 has started, 5
        // != loadToken, so its result is dropped without touching any view.
        val token = ++loadToken
        isLoading = true
        loadingView.visibility = View.VISIBLE
        errorLayout.visibility = View.GONE
        emptyView.visibility = View.GONE
        lifecycleScope.launch {
            val result = runCatching { loadModList(this@ModListActivity, path, search) }
            if (token != loadToken) return@launch
            isLoading = false
            loadingView.visibility = View.GONE
            // With append the new items are added after the current catalog items; otherwise they
            // replace them.
            result.onSuccess { remoteItems = if (append) remoteItems + it else it }
                .onFailure {
                    // On failure the catalog part is emptied, but imported files are still shown
                    // under the error panel.
                    remoteItems = emptyList()
                    errorText.text = "Không tải được danh sách mod.\n${it.message ?: "Lỗi máy chủ"}"
                    errorLayout.visibility = View.VISIBLE
                }
            // showItems rebuilds the combined list and jumps back to page 1.
            showItems()
        }
    }

    fun refresh(folderId: String?, append: Boolean, query: String?) = fetchMods(folderId, append, query)

    /** Reads the catalog for [game] from the server (blocking; runs on IO); see [catalogItems]. */
    fun fetchMods(path: String, game: String, query: String): List<ClickItem> = catalogItems(
        UtilHelper.fetchConfig(
            this, SessionStore(this).savedKey, game.lowercase(Locale.ROOT), UtilHelper.normalizeFolderId(path),
            prefs.getString("config_slug", "").orEmpty()
        ), path, game, query
    )

    /** The imported mod files (at the top of the game's root list) followed by the catalog. */
    private fun showItems() {
        // The same search text also filters imported files by name.
        val needle = UtilHelper.normalizeSearchText(searchEdit.text.toString())
        val local = ArrayList<ClickItem>()
        // Imported files are added only when folderId is null.
        if (folderId == null) {
            val entries = JSONArray(prefs.getString(IMPORTED_MODS, "[]"))
            for (i in 0 until entries.length()) {
                val e = entries.getJSONObject(i)
                val name = e.optString("name")
                if (needle.isNotEmpty() && !UtilHelper.normalizeSearchText(name).contains(needle)) continue
                // Imported cards have type "local" and carry the file path as their link;
                // installMod tests for exactly that type.
                local.add(ClickItem("local_$i", name, e.optString("path"), "Mod đã nhập", "", "", "local", false, false, "", "", ""))
            }
        }
        // Imported files come first, then the catalog.
        allItems = local + remoteItems
        // Page count is rounded up: 41 items give (41+19)/20 = 3 pages, and 0 items give 1 page.
        totalPages = maxOf(1, (allItems.size + PAGE_SIZE - 1) / PAGE_SIZE)
        // The empty text is hidden while the error panel shows, so the two never appear together.
        emptyView.visibility = if (allItems.isEmpty() && errorLayout.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        loadPage(1)
    }

    fun loadPage(page: Int) {
        // Out-of-range pages are clamped; for example, page 5 of 3 shows page 3.
        currentPage = page.coerceIn(1, totalPages)
        pageItems.clear()
        // Page 2 takes items 20 to 39; the last page may be shorter.
        pageItems.addAll(allItems.drop((currentPage - 1) * PAGE_SIZE).take(PAGE_SIZE))
        adapter.notifyDataSetChanged()
        // Each new page starts at its top.
        recycler.scrollToPosition(0)
        updatePagination()
    }

    fun updatePagination() {
        pageText.text = "$currentPage/$totalPages"
        prevButton.isEnabled = currentPage > 1
        nextButton.isEnabled = currentPage < totalPages
        // The pager is hidden when everything fits on one page.
        paginationLayout.visibility = if (totalPages > 1) View.VISIBLE else View.GONE
    }

    fun isBusy(): Boolean = isLoading || isRequestingSso

    // ---- Install ----------------------------------------------------------------------------

    fun getTargetPackageName(): String = if (game == "FFTH") GameNames.FREE_FIRE else GameNames.FREE_FIRE_MAX

    /**
     * Relative path of the game's data folder. It is used both as the key of the saved folder
     * grant and as the folder the picker opens.
     */
    fun getTargetPath(): String = "Android/data/" + getTargetPackageName()

    /** Downloads a catalog mod (or takes an imported file), checks its SHA-256, extracts it, applies it. */
    fun installMod(item: ClickItem) {
        // An imported file needs no download; its own file is the source, with cleanUp on.
        if (item.type == "local") {
            applyMod(ModEntry(item.title, File(item.link)), true, item.title)
            return
        }
        // The progress dialog cannot be cancelled, so it stays up until the install succeeds or
        // fails.
        val content = layoutInflater.inflate(R.layout.dialog_install_progress, null)
        val progress = content.findViewById<LinearProgressIndicator>(R.id.progressInstall)!!
        val status = content.findViewById<TextView>(R.id.tvInstallStatus)!!
        val dialog = DialogBuilder(this).apply {
            params.title = "Cài mod ${item.title}"
            params.view = content
            params.cancelable = false
        }.create()
        dialog.show()
        lifecycleScope.launch {
            // Characters outside letters, digits, '_' and '-' become '_'; for example, "Skin #1"
            // gives modlist_Skin__1.zip.
            val archive = File(cacheDir, "modlist_" + item.title.replace(Regex("[^A-Za-z0-9_-]"), "_") + ".zip")
            try {
                downloadFile(item.link, "", archive, progress, status)
                // The hash is checked only when the catalog gave one, and it is computed on the IO
                // dispatcher.
                if (item.sha256.isNotBlank() && !sameHash(withContext(Dispatchers.IO) { fileSha256(archive) }, item.sha256)) {
                    throw IllegalStateException("SHA-256 artifact không khớp")
                }
                ContinuationTask(progress, status, null, 11).invokeSuspend(Unit)
                @Suppress("UNCHECKED_CAST")
                val files = withContext(Dispatchers.IO) {
                    // The result of ContinuationTask kind 13 is taken as the list of file paths to
                    // install.
                    ContinuationTask(this@ModListActivity, archive, null, 13).invokeSuspend(Unit) as List<String>
                }
                if (files.isEmpty()) throw IllegalStateException("Artifact không có file để cài")
                // The progress dialog closes before applyMod, which may open its own prompts.
                dialog.dismiss()
                applyMod(ModEntry(item.title, null, files), true, item.title)
            } catch (e: Exception) {
                // Every failure, whether download, hash or empty artifact, goes to ActionCoroutine
                // kind 9 with the dialog and the exception.
                ActionCoroutine(dialog, this@ModListActivity, e, null, 9).invokeSuspend(Unit)
            } finally {
                // The downloaded archive is deleted whether the install succeeded or not.
                archive.delete()
            }
        }
    }

    /** "direct" (Android 10-), "shizuku", "saf" (a granted game folder, Android 11-12) or "none". */
    private fun accessMode(): String = when {
        // Below Android 11 (API 30) the mode comes from ShellFileUtils.storageAccessMode.
        Build.VERSION.SDK_INT < Build.VERSION_CODES.R -> ShellFileUtils.storageAccessMode(this)
        ShellFileUtils.hasShizukuPermission() -> "shizuku"
        // A granted folder counts only below Android 13 (API 33), that is on Android 11 and 12.
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && grantedTree() != null -> "saf"
        else -> "none"
    }

    private fun grantedTree(): Uri? {
        // The grant is stored under buildUriKey(getTargetPath()), that is "saf_uri_Android/data/"
        // followed by the package name.
        val uri = prefs.getString(buildUriKey(getTargetPath()), null)?.let { Uri.parse(it) } ?: return null
        // A saved Uri counts only while it is still among the persisted grants with write access;
        // a revoked grant gives null.
        return uri.takeIf { granted -> contentResolver.persistedUriPermissions.any { it.uri == granted && it.isWritePermission } }
    }

    /**
     * Copies a mod into the game's data folder. Without write access the mod is parked in
     * pendingMod and access is asked for: the storage permission (Android 10-), the game folder
     * (Android 11-12 without Shizuku) or Shizuku; the result handlers apply it once granted.
     * [cleanUp] removes the extracted files afterwards.
     */
    fun applyMod(entry: ModEntry, cleanUp: Boolean, name: String) {
        val mode = accessMode()
        if (mode != "none") {
            copyMod(entry, cleanUp, name, mode)
            return
        }
        // The mod is parked before access is asked for, so the result handler can apply it with
        // the same arguments.
        pendingMod = entry
        pendingFlag = cleanUp
        pendingName = name
        // pingBinder can throw when Shizuku is absent; that is treated as "not running".
        val shizukuRunning = try { Shizuku.pingBinder() } catch (e: Exception) { false }
        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.R -> storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            shizukuRunning -> Shizuku.requestPermission(ShellFileUtils.PERMISSION_REQUEST_CODE)
            // On Android 11 and 12 without Shizuku, the folder picker opens at the game folder on
            // primary storage.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> {
                Toast.makeText(this, "Hãy chọn thư mục ${getTargetPath()} và cấp quyền.", Toast.LENGTH_LONG).show()
                treeLauncher.launch(DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:" + getTargetPath()))
            }
            else -> {
                // On Android 13 and later only Shizuku is offered, so the Shizuku button's action
                // (1) runs.
                Toast.makeText(this, "Android 11 trở lên cần cấp quyền Shizuku trước khi cài mod", Toast.LENGTH_LONG).show()
                ModListClickListener(this, 1).onClick(findViewById<View>(R.id.btnModListShizuku))
            }
        }
    }

    private fun onShizukuPermissionResult(granted: Boolean) {
        // The access label is updated whatever the answer.
        refreshPermissionState()
        val pending = pendingMod
        if (granted) {
            Toast.makeText(this, "Đã cấp quyền Shizuku!", Toast.LENGTH_SHORT).show()
            if (pending != null) {
                // pendingMod is cleared before the retry, so a second result cannot install the
                // same mod twice. applyMod parks the mod again if access is still missing.
                pendingMod = null
                applyMod(pending, pendingFlag, pendingName)
            }
        } else {
            Toast.makeText(this, "Quyền Shizuku bị từ chối!", Toast.LENGTH_SHORT).show()
            if (pending != null) {
                pendingMod = null
                showResultDialog(this, false, "Android 11 trở lên cần cấp quyền Shizuku trước khi cài mod", INSTALL_TITLE)
            }
        }
    }

    private fun copyMod(entry: ModEntry, cleanUp: Boolean, name: String, mode: String) {
        lifecycleScope.launch {
            try {
                val pkg = getTargetPackageName()
                // Files extracted beforehand are used as they are; otherwise the source file is
                // extracted on IO, and a missing source throws.
                val files = entry.files.ifEmpty {
                    val source = entry.source?.takeIf { it.isFile } ?: throw IllegalStateException("Không tìm thấy file mod")
                    @Suppress("UNCHECKED_CAST")
                    withContext(Dispatchers.IO) { FileHandler.INSTANCE.handle(this@ModListActivity, source.absolutePath) as List<String> }
                }
                if (files.isEmpty()) throw IllegalStateException("Artifact không có file để cài")
                val filter = ArtifactFilter(initialGamePackage = pkg)
                // When the first resolution gives installed packages, a second pass narrows the
                // filter to this game's package. If that still gives no target, the install stops.
                val target = when (val resolution = GameNames.resolve(files, filter)) {
                    is InstallTarget -> resolution
                    is InstalledPackages -> GameNames.resolve(files, ArtifactFilter.withVersion(filter, pkg)) as? InstallTarget
                        ?: throw IllegalStateException("Artifact không có file cho ${GameNames.displayName(pkg)}")
                    is ErrorResult -> throw IllegalStateException(resolution.message)
                }
                // A granted folder belongs to this game's package, so a mod that targets another
                // package cannot be written there.
                if (mode == "saf" && target.packageName != pkg) {
                    throw IllegalStateException("Mod này dành cho ${target.displayName()}, thư mục đã cấp quyền là của ${GameNames.displayName(pkg)}")
                }
                // When the user declines the confirmation, the install ends silently, with no
                // result dialog.
                if (target.confirmText != null && !CostumeCenterActivity.confirmInstallTarget(this@ModListActivity, target)) return@launch
                val count = withContext(Dispatchers.IO) {
                    // The OBB copy runs only outside the folder-grant mode.
                    target.obbFile?.let { if (mode != "saf") copyObbAsync(this@ModListActivity, it) }
                    if (mode == "saf") copyToGrantedTree(target)
                    else GameNames.installFiles(target, false, "${ShellFileUtils.SHARED_STORAGE}/Android/data/${target.packageName}", target.packageName, mode)
                }
                // Zero written files counts as a failure even when no exception was thrown.
                if (count == 0) throw IllegalStateException("Không ghi được file vào thư mục game")
                // Extract folders are cleared only after a successful write; a failure leaves them
                // in place.
                if (cleanUp) InstallCleanup.clearExtractDirs(this@ModListActivity)
                showResultDialog(this@ModListActivity, true, "Đã cài $name vào ${target.displayName()} thành công ($count file).", INSTALL_TITLE)
            } catch (e: Exception) {
                showResultDialog(this@ModListActivity, false, e.message ?: "Lỗi cài đặt", INSTALL_TITLE)
            }
        }
    }

    /** Writes the target's files into the granted game folder through the document provider. */
    private fun copyToGrantedTree(target: InstallTarget): Int {
        // Without a current grant nothing is written, and the caller reports the zero count as a
        // failure.
        val tree = grantedTree() ?: return 0
        val root = DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree))
        var written = 0
        for (file in target.files) {
            try {
                // Example: "files/contentcache/a.bin" gives folders files and contentcache and the
                // file a.bin. Empty segments from repeated '/' are dropped.
                val parts = file.relativePath.split('/').filter { it.isNotEmpty() }
                var dir = root
                // Each missing folder is created and then used as the parent of the next segment.
                for (segment in parts.dropLast(1)) {
                    dir = findDocument(tree, dir, segment)
                        ?: DocumentsContract.createDocument(contentResolver, dir, DocumentsContract.Document.MIME_TYPE_DIR, segment)!!
                }
                // An existing document with the same name is reused, so its content is replaced.
                val document = findDocument(tree, dir, parts.last())
                    ?: DocumentsContract.createDocument(contentResolver, dir, "application/octet-stream", parts.last())!!
                // Mode "wt" truncates, so no bytes of a longer old file remain after the new
                // content.
                contentResolver.openOutputStream(document, "wt")!!.use { out -> File(file.source).inputStream().use { it.copyTo(out) } }
                // Only files written without an exception are counted; any failure, such as an
                // empty path, skips the file.
                written++
            } catch (e: Exception) {
                // A file that cannot be written is not counted.
            }
        }
        return written
    }

    private fun findDocument(tree: Uri, dir: Uri, name: String): Uri? {
        // Lists the folder's children and returns the first whose display name matches exactly;
        // each lookup scans the whole folder.
        val children = DocumentsContract.buildChildDocumentsUriUsingTree(tree, DocumentsContract.getDocumentId(dir))
        contentResolver.query(
            children, arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME),
            null, null, null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                if (cursor.getString(1) == name) return DocumentsContract.buildDocumentUriUsingTree(tree, cursor.getString(0))
            }
        }
        return null
    }

    /** Shows which way the app can write into the game's data folder. */
    fun refreshPermissionState() {
        // Granted modes are named directly; otherwise the label says which access is missing for
        // this Android version.
        permissionText.text = when (accessMode()) {
            "direct" -> "Quyền truy cập: bộ nhớ (đã cấp)"
            "shizuku" -> "Quyền truy cập: Shizuku (đã cấp)"
            "saf" -> "Quyền truy cập: thư mục game (đã cấp)"
            else -> when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.R -> "Chưa cấp quyền lưu trữ"
                (try { Shizuku.pingBinder() } catch (e: Exception) { false }) -> "Shizuku đang chạy, chưa cấp quyền"
                else -> "Chưa kết nối Shizuku"
            }
        }
    }

    // ---- Import -----------------------------------------------------------------------------

    private fun showImportDialog() {
        val content = layoutInflater.inflate(R.layout.dialog_import_mod, null)
        val button = content.findViewById<MaterialButton>(R.id.btnImportPick)!!
        val dialog = DialogBuilder(this).apply {
            params.title = "Nhập mod"
            params.view = content
            setNegativeButton("HỦY", null)
        }.create()
        // The picker is limited to zip and generic binary files.
        button.setOnClickListener { importLauncher.launch(arrayOf("application/zip", "application/octet-stream")) }
        importButton = button
        importDialog = dialog
        dialog.show()
    }

    private fun importPicked(uris: List<*>) {
        // A result with no open import dialog is ignored.
        val button = importButton ?: return
        val dialog = importDialog ?: return
        if (uris.isEmpty()) {
            Toast.makeText(this, "Chưa chọn file mod nào.", Toast.LENGTH_SHORT).show()
            return
        }
        // The copy runs on the IO dispatcher; the picked items that are not Uri are dropped by
        // filterIsInstance.
        lifecycleScope.launch(Dispatchers.IO) {
            ModFileImportCoroutine(uris.filterIsInstance<Uri>(), this@ModListActivity, "", button, prefs, dialog)
        }
    }

    // ---- Feedback ---------------------------------------------------------------------------

    fun refreshImagePreviews() {
        // Does nothing while no preview container is set.
        val layout = imagePreviewLayout ?: return
        layout.removeAllViews()
        // Thumbnails are 72 dp square with a margin of one eighth of that; at density 2 that is
        // 144 px with 18 px.
        val size = (72 * resources.displayMetrics.density).toInt()
        for (uri in selectedImages) {
            layout.addView(ImageView(this).apply {
                layoutParams = LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 8 }
                scaleType = ImageView.ScaleType.CENTER_CROP
                // An image that cannot be loaded shows a dark placeholder colour instead.
                try { setImageURI(uri) } catch (e: Exception) { setBackgroundColor(Color.parseColor("#334155")) }
            })
        }
        imagePreviewScroll?.visibility = if (selectedImages.isEmpty()) View.GONE else View.VISIBLE
    }

    /** The picked feedback images changed (backgroundUris is selectedImages). */
    fun applyBackgrounds() = refreshImagePreviews()

    /** Sends the feedback text and images (base64) to the server; see ButtonClickHandler. */
    fun sendFeedback(text: String, button: MaterialButton, dialog: AlertDialog, draftPrefs: SharedPreferences) {
        // A copy of the selection is taken, so changing the picks during the send does not change
        // what is sent.
        val images = ArrayList(selectedImages)
        lifecycleScope.launch {
            try {
                val total = withContext(Dispatchers.IO) {
                    // The total size for the progress is the sum of the files' sizes; an item that
                    // cannot be opened counts 0.
                    images.sumOf { uri -> contentResolver.openFileDescriptor(uri, "r")?.use { it.statSize } ?: 0L }
                }
                ContinuationTask(DownloadProgress(total), button, null, 9).invokeSuspend(Unit)
                val encoded = JSONArray()
                images.forEachIndexed { index, uri ->
                    updateSubmitProgress(button, images, index)
                    encoded.put(withContext(Dispatchers.IO) {
                        // An image that cannot be read is sent as an empty string. NO_WRAP keeps
                        // the base64 on one line.
                        val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: ByteArray(0)
                        android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP)
                    })
                }
                val body = JSONObject().put("message", text).put("game", game).put("images", encoded).toString()
                val response = SessionClient.sendAuthRequest(
                    this@ModListActivity, SessionClient.serverUrl("https://api.example").trimEnd('/'), "/api/v1/user/feedback", body
                ) as String?
                if (response == null || JSONObject(response).optString("status") != "success") {
                    throw IllegalStateException(response ?: "no response")
                }
                // On success, ActionCoroutine kind 8 gets the draft preferences and the dialog.
                ActionCoroutine(this@ModListActivity, draftPrefs, dialog, null, 8).invokeSuspend(Unit)
            } catch (e: Exception) {
                // Every failure ends in ContinuationTask kind 10 with the send button.
                ContinuationTask(this@ModListActivity, button, null, 10).invokeSuspend(Unit)
            }
        }
    }

    // ---- Account, check-in, centres ---------------------------------------------------------

    private fun setupAccountPanel() {
        val loggedIn = isLoggedIn()
        val accountButton = findViewById<MaterialButton>(R.id.btnModListAccount)!!
        accountButton.text = if (loggedIn) "ĐĂNG XUẤT" else "ĐĂNG NHẬP"
        // The listener gets !loggedIn, the opposite of the current state, so the same button signs
        // in or signs out.
        accountButton.setOnClickListener(AccountButtonListener(!loggedIn, this, accountButton, store))
        val toggle = findViewById<TextView>(R.id.switchModListIgnoreLimits)!!
        (toggle as android.widget.CompoundButton).setOnCheckedChangeListener(CheckedChangeDispatcher(this, 1))
        // profileLoad takes these views in this order: user, favorite, notes, login state, level,
        // download token, device code.
        val views = listOf(
            R.id.tvModListUser, R.id.tvModListFavorite, R.id.tvModListNotes, R.id.tvModListLoginState, R.id.tvModListLevel,
            R.id.tvModListDownloadToken, R.id.tvModListDeviceCode
        ).map { findViewById<TextView>(it)!! }
        val unlimited = prefs.getBoolean("ignore_limits", false)
        lifecycleScope.launch(Dispatchers.IO) {
            profileLoad(this@ModListActivity, unlimited, store, views[0], views[1], views[2], views[3], views[4], views[5], views[6], toggle)
        }
        val expiryView = findViewById<TextView>(R.id.tvModListExpiry)!!
        val expiry = store.prefs.getLong("expiry_time", 0L)
        // No stored expiry shows that no key is active, and no countdown starts.
        if (expiry <= 0L) {
            expiryView.text = "Chưa kích hoạt key"
        } else {
            // expiry_time may be stored in seconds or in milliseconds.
            val expiryMillis = if (expiry < 100_000_000_000L) expiry * 1000 else expiry
            // The end is moved to the elapsedRealtime base: an expiry 60 s away gives
            // elapsedRealtime() + 60000.
            val end = SystemClock.elapsedRealtime() + (expiryMillis - System.currentTimeMillis())
            lifecycleScope.launch { expiryCountdown(end, this@ModListActivity, expiryView, "") }
        }
    }

    /** The ignore-limits switch (CheckedChangeDispatcher kind 1 through ScreenStatics). */
    fun onIgnoreLimitsChanged(checked: Boolean) {
        // Setting the switch to its stored value writes nothing and shows no toast.
        if (prefs.getBoolean("ignore_limits", false) == checked) return
        prefs.edit().putBoolean("ignore_limits", checked).apply()
        Toast.makeText(this, if (checked) "Đã bật bỏ giới hạn." else "Đã tắt bỏ giới hạn.", Toast.LENGTH_SHORT).show()
    }

    /**
     * A session needs both the token and the secret key to be non-blank.
     */
    fun hasSession(): Boolean = store.jwtToken.isNotBlank() && store.dynamicSecretKey.isNotBlank()

    /**
     * Logged in means a session whose account_type is "user"; any other type is not logged in.
     */
    fun isLoggedIn(): Boolean = hasSession() && store.prefs.getString("account_type", "") == "user"

    /** Guests sign in with a real account. */
    fun openSignIn() {
        startActivity(Intent(this, AuthActivity::class.java).putExtra("force_login", true))
    }

    fun onSessionExpired() {
        // The stored session is cleared before the login screen opens in a fresh task, so back
        // cannot return here.
        store.clearSession()
        startActivity(Intent(this, AuthActivity::class.java).apply {
            putExtra("force_login", true)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        finish()
    }

    /** The daily check-in: asks the server for a one-time page and opens it (WebActivity). */
    fun performDefaultAction() {
        // The flag blocks repeated taps while a ticket request is running.
        if (isRequestingSso) return
        isRequestingSso = true
        lifecycleScope.launch { SsoTicketCoroutine(this@ModListActivity).requestSsoTicket() }
    }

    fun onActivityReturned() {
        lifecycleScope.launch { SsoTicketCoroutine(this@ModListActivity).refreshAfterDelay() }
    }

    private fun openCentre(screen: Class<*>) {
        // The centre gets the current game through EXTRA_GAME.
        ModItemClickHandler(this, 1).invoke(Intent(this, screen).putExtra("EXTRA_GAME", game))
    }
}
