/*
 * The Bom Keo creation screen, a thin subclass of CreationCenterActivity. It supplies the mod
 * type, config prefix, step labels and layout, and maps its public names onto the base class's
 * state and methods. The create button starts ModCreateDialogCoroutine, which ends in
 * bindCreateDialog: the pasted config and the picked image are checked, name and plan are asked
 * for, and sendJob hands off to ModJobCoroutine. pendingImageUri and pendingImageBytes carry the
 * picked image from the picker result to submission, and retries fall back to those bytes. The
 * companion exposes static helpers for the unnamed helper classes: image check, download, hashing,
 * and job submit and poll.
 */
package com.galvavel.android

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import honghac.mod.com.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import unnamed.ActionCoroutine
import unnamed.AnimationHolder
import unnamed.CenterActionCoroutine
import unnamed.ContinuationTask
import unnamed.CookieResult
import unnamed.DecodeResult
import unnamed.ImagePickCallback
import unnamed.ModCardClickListener
import unnamed.ModCenterRefreshCoroutine
import unnamed.ModCreateDialogCoroutine
import unnamed.ModJobCoroutine
import unnamed.ModRetryTask
import unnamed.ModScope
import unnamed.ResultContract
import unnamed.ResultLauncher
import unnamed.installMod
import unnamed.loadCommunityModList
import unnamed.loadPersonalModList
import unnamed.waitCooldown
import java.io.File
import java.io.InputStream

/** "TẠO FILE MOD BOM KEO": paste a Bom Keo config, pick its picture and have the VPS build the mod. */
class ModCenterActivity : CreationCenterActivity() {

    /**
     * Overrides of the base screen's per-type settings; stepLabels gives the three step captions
     * in display order.
     */
    override val modType = "bomkeo"
    override val configPrefix = "bom_keo_"
    override val stepLabels = listOf("Chuẩn bị cấu hình Bom Keo", "Chuẩn bị ảnh hiển thị", "Dán cấu hình, chọn ảnh và gửi VPS")
    override val layoutRes = R.layout.activity_mod_center

    /** The picked image, kept only after it passed [validateImage]. */
    @JvmField
    var pendingImageUri: Uri? = null

    /**
     * The picked image's bytes. bindCreateDialog sends nothing unless both this and
     * pendingImageUri are set, and retryImageBytes and submitJob fall back to these bytes.
     */
    @JvmField
    var pendingImageBytes: ByteArray? = null

    /** "Chưa chọn ảnh." / "Đã chọn ảnh: x" inside the open create dialog. */
    @JvmField
    var extraLabel: TextView? = null

    @JvmField
    var thumbnailView: ImageView? = null

    /**
     * Both launchers are field initializers, so they are registered as the activity is
     * constructed. They share ImagePickCallback and are told apart by its second argument: 0 for
     * the picked image, 1 for the storage-permission answer.
     */
    val imagePickerLauncher: ResultLauncher = registerForResult(ImagePickCallback(this, 0), ResultContract(4))

    val storagePermissionLauncher: ResultLauncher = registerForResult(ImagePickCallback(this, 1), ResultContract(6))

    /**
     * Read-only views onto the base class's status and limit labels.
     */
    val tvStatus: TextView get() = statusText
    val creationLimitText: TextView get() = limitText

    /**
     * This and the four properties below are aliases. Reading or writing them reads or writes the
     * base class's field, so the helper classes and the base share one state.
     */
    var bomkeoReady: Boolean
        get() = cooldownFinished
        set(value) { cooldownFinished = value }

    var cooldownUntil: Long
        get() = cooldownEndElapsed
        set(value) { cooldownEndElapsed = value }

    var jobLockUntil: Long
        get() = jobLockEndMillis
        set(value) { jobLockEndMillis = value }

    /**
     * Set to true in sendJob before the job coroutine starts, so the step UI shows a submit in
     * progress.
     */
    var registering: Boolean
        get() = submitInProgress
        set(value) { submitInProgress = value }

    var gameCode: String
        get() = gameFlavor
        set(value) { gameFlavor = value }

    override fun bindViews() {
        findViewById<TextView>(R.id.btnCenterBack)!!.setOnClickListener { finish() }
        personalTab.setOnClickListener { switchModsTab(ModScope.PERSONAL) }
        communityTab.setOnClickListener { switchModsTab(ModScope.COMMUNITY) }
        // Launched in lifecycleScope, so the dialog coroutine is cancelled when the activity is
        // destroyed.
        createButton.setOnClickListener { lifecycleScope.launch { ModCreateDialogCoroutine(this@ModCenterActivity) } }
        findViewById<TextView>(R.id.btnRefreshStatus)!!.setOnClickListener {
            lifecycleScope.launch { ModCenterRefreshCoroutine(this@ModCenterActivity) }
        }
    }

    /**
     * Forwards to the base class under the names the helper classes call.
     */
    suspend fun refreshStatus(showProgress: Boolean): Boolean = loadUserStatus(showProgress)

    fun updateCreateStepUi() = renderStepUi()

    fun showCooldown(seconds: Long) = showCooldownSeconds(seconds)

    fun switchModsTab(scope: ModScope) = switchTab(scope)

    fun isCurrentLoad(scope: ModScope, token: Long) = isCurrent(scope, token)

    fun showCreatedModsMessage(text: String) = showListMessage(text)

    /**
     * The base runs this suspending task for the cooldown; here it is CenterActionCoroutine kind 1
     * bound to this screen.
     */
    override fun cooldownTask(): suspend (CoroutineScope) -> Any? = CenterActionCoroutine(this, null, null, 1)

    override suspend fun waitJobLock(scope: CoroutineScope, code: String) = scope.waitCooldown(this, code)

    /**
     * The token is passed along so a late reply can be compared through isCurrentLoad and dropped
     * if a newer load has started.
     */
    override fun loadList(scope: ModScope, quiet: Boolean, token: Long) {
        lifecycleScope.launch {
            if (scope == ModScope.PERSONAL) loadPersonalModList(this@ModCenterActivity, quiet, token)
            else loadCommunityModList(this@ModCenterActivity, quiet, token)
        }
    }

    /**
     * A retry with no kept image uses the currently picked image bytes.
     */
    override fun retryImageBytes(): ByteArray? = pendingImageBytes

    /**
     * The download link is the first non-blank of artifact_url, download_url or file_url. The hash
     * is the first non-blank of sha256 or artifact_sha256.
     */
    override fun cardClickListener(job: JSONObject, imageUrl: String) = ModCardClickListener(
        this,
        imageUrl,
        job,
        CenterSupport.firstNonBlank(job, "artifact_url", "download_url", "file_url"),
        getModName(job),
        CenterSupport.firstNonBlank(job, "sha256", "artifact_sha256")
    )

    /**
     * "MOD LẠI" appears only on personal cards that have retry data and a kept image. ModRetryTask
     * gets the retry's first and second values together with that image.
     */
    override fun addCardButtons(row: LinearLayout, job: JSONObject, personal: Boolean) {
        if (!personal) return
        val retry = retryFor(job) ?: return
        val image = retry.third ?: return
        row.addView(cardButton("MOD LẠI", R.drawable.bg_btn_gaming_primary) {
            lifecycleScope.launch { ModRetryTask(this@ModCenterActivity, retry.first, image, retry.second)() }
        })
    }

    override fun thumbnailLoaded(holder: AnimationHolder, bitmap: Bitmap?, view: ImageView) {
        ActionCoroutine(holder, bitmap, view, null, 7).invokeSuspend(kotlin.Unit)
    }

    override fun thumbnailFailed(holder: AnimationHolder, view: ImageView) {
        ContinuationTask(holder, view, null, 7).invokeSuspend(kotlin.Unit)
    }

    /**
     * Wires the create dialog once shown (DialogShowListener): paste, then check config and
     * image, ask name and plan, and send the job without closing the dialog.
     */
    fun bindCreateDialog(dialog: AlertDialog, configEdit: EditText, messageView: TextView) {
        // Buttons are looked up on the shown dialog. A listener set this way replaces
        // AlertDialog's default handler, so a click does not dismiss the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener { pasteClipboard(configEdit) }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            // A null result from checkedConfig stops the click, and the dialog stays open.
            val config = checkedConfig(configEdit.text.toString(), messageView) ?: return@setOnClickListener
            val imageUri = pendingImageUri
            if (imageUri == null || pendingImageBytes == null) {
                messageView.text = "Hãy chọn ảnh hiển thị cho mod trước khi gửi."
                return@setOnClickListener
            }
            // The config is encoded once as UTF-8, so the free and the points handlers send the
            // same bytes.
            val configBytes = config.toString().toByteArray(Charsets.UTF_8)
            // The lambda gets the name field and returns the two plan handlers in order: first
            // "free", then "points".
            askNameAndPlan(config, dialog) { nameEdit ->
                Pair(
                    DialogInterface.OnClickListener { _, _ -> sendJob("free", dialog, nameEdit, config, configBytes, imageUri, messageView) },
                    DialogInterface.OnClickListener { _, _ -> sendJob("points", dialog, nameEdit, config, configBytes, imageUri, messageView) }
                )
            }
        }
    }

    private fun sendJob(plan: String, dialog: AlertDialog, nameEdit: EditText, config: JSONObject, configBytes: ByteArray, imageUri: Uri, messageView: TextView) {
        // A blank name falls back to the config's modType, then mod_type, then the empty string.
        // For example, a name of "  " with {"mod_type":"x"} gives "x".
        val name = nameEdit.text.toString().trim().ifBlank { config.optString("modType", config.optString("mod_type")) }
        messageView.text = "Đang gửi config và ảnh lên máy chủ (${if (plan == "free") "Miễn phí" else "Dùng điểm"})..."
        statusText.text = "Đang gửi job Bom Keo..."
        // The busy flag is raised and the step UI redrawn before the coroutine launches, so the UI
        // shows the send at once.
        registering = true
        updateCreateStepUi()
        lifecycleScope.launch { ModJobCoroutine(plan, this@ModCenterActivity, dialog, name, configBytes, imageUri, messageView) }
    }

    /** Installs a finished mod (InstallModAction) in the screen's scope. */
    fun startModInstall(modName: String, url: String, sha256: String, gameVersion: String, useMulti: Boolean, pkg: String) {
        // Runs in lifecycleScope, so leaving the screen cancels a running install.
        lifecycleScope.launch { installMod(this@ModCenterActivity, modName, url, sha256, gameVersion, useMulti, pkg) }
    }

    companion object {
        /** Largest width or height accepted for a mod picture. */
        private const val MAX_IMAGE_SIDE = 4096

        @JvmStatic
        fun readBytes(input: InputStream): ByteArray = input.readBytes()

        /** Accepts only bytes that decode as an image no larger than 4096 px on either side. */
        @JvmStatic
        fun validateImage(bytes: ByteArray): DecodeResult {
            // inJustDecodeBounds reads only the header, so no pixel memory is allocated. If the
            // bytes are not an image, outWidth and outHeight stay at -1.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            val width = options.outWidth
            val height = options.outHeight
            return when {
                // -1 or 0 sides mean "not an image". For example, 5000x300 is refused as too
                // large, while 4096x4096 is accepted.
                width <= 0 || height <= 0 ->
                    DecodeResult(false, "Tệp đã chọn không phải ảnh hợp lệ. Hãy chọn ảnh PNG hoặc JPG.")
                width > MAX_IMAGE_SIDE || height > MAX_IMAGE_SIDE ->
                    DecodeResult(false, "Ảnh quá lớn (${width}x$height). Hãy chọn ảnh tối đa ${MAX_IMAGE_SIDE}x$MAX_IMAGE_SIDE.")
                else -> DecodeResult(true, "Ảnh hợp lệ (${width}x$height).")
            }
        }

        @JvmStatic
        fun getModName(job: JSONObject): String = CenterSupport.modName(job)

        /**
         * runBlocking holds the calling thread until the download ends. A null result from the
         * download throws at !!.
         */
        @JvmStatic
        fun downloadFile(url: String, dest: File, cookie: String): CookieResult =
            runBlocking { unnamed.downloadFile(url, cookie, dest, null, null)!!.let { CookieResult(it.url, it.cookies) } }

        @JvmStatic
        fun isZipFile(activity: ModCenterActivity, file: File): Boolean = CenterSupport.isZipFile(file)

        @JvmStatic
        fun resolveDownloadLink(activity: ModCenterActivity, responseUrl: String, html: String): String? =
            CenterSupport.resolveConfirmLink(responseUrl, html)

        fun formatDuration(seconds: Long): String = CenterSupport.formatDuration(seconds)

        fun hashFile(activity: ModCenterActivity, file: File): String = unnamed.fileSha256(file)

        fun reportInstallResult(activity: ModCenterActivity, modName: String, ok: Boolean, detail: String) =
            activity.reportInstall(modName, ok, detail)

        fun saveRetryState(activity: ModCenterActivity, requestCode: String, name: String, config: ByteArray, fresh: Boolean) =
            activity.saveRetry(requestCode, name, config, fresh)

        /** Resubmits a job: the image is the one kept for the same name. */
        suspend fun submitJob(activity: ModCenterActivity, name: String, config: ByteArray, plan: String): JSONObject =
            activity.submitCenterJob(name, config, plan, activity.retryImageFor(name)?.readBytes() ?: activity.pendingImageBytes)

        suspend fun pollJob(activity: ModCenterActivity, requestCode: String) = activity.pollJobStatus(requestCode)
    }
}
