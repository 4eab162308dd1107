package com.galvavel.android

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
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
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import unnamed.ActionCoroutine
import unnamed.AnimationHolder
import unnamed.CenterActionCoroutine
import unnamed.ConfigUploadListener
import unnamed.ContinuationTask
import unnamed.CookieResult
import unnamed.CostumeClickListener
import unnamed.CostumeItemClickListener
import unnamed.CostumeRetryTask
import unnamed.CostumeSaveCallback
import unnamed.DialogBuilder
import unnamed.GameNames
import unnamed.InstallModCoroutine
import unnamed.InstallTarget
import unnamed.InstalledPackages
import unnamed.ModScope
import unnamed.ShellFileUtils
import unnamed.ShizukuPermissionResult
import unnamed.createVpsJob
import unnamed.loadCommunityCostumes
import unnamed.loadPersonalCostumes
import unnamed.waitForJobLock
import java.io.File
import kotlin.coroutines.resume

/** "TẠO FILE MOD TRANG PHỤC": build a costume config with the web tool, paste it and have the VPS build the mod. */
class CostumeCenterActivity : CreationCenterActivity() {

    override val modType = "trangphuc"
    override val configPrefix = "trang_phuc_"
    override val stepLabels = listOf("Tạo cấu hình bằng công cụ web", "Dán cấu hình và gửi VPS tạo file mod")
    override val layoutRes = R.layout.activity_costume_center

    /** A picture for the job; costumes have none, so it stays cleared. */
    var pendingImage: Uri? = null

    val tvStatus: TextView get() = statusText

    var currentStep: Int
        get() = selectedCreateStep
        set(value) { selectedCreateStep = value }

    override fun bindViews() {
        findViewById<TextView>(R.id.btnCenterBack)!!.setOnClickListener(CostumeClickListener(this, 2))
        personalTab.setOnClickListener(CostumeClickListener(this, 0))
        communityTab.setOnClickListener(CostumeClickListener(this, 1))
        findViewById<TextView>(R.id.btnOpenTool)!!.setOnClickListener(CostumeClickListener(this, 3))
        createButton.setOnClickListener(CostumeClickListener(this, 4))
        findViewById<TextView>(R.id.btnRefreshStatus)!!.setOnClickListener { lifecycleScope.launch { fetchUserStatus(true) } }
    }

    suspend fun fetchUserStatus(showProgress: Boolean): Boolean = loadUserStatus(showProgress)

    fun refreshStepUi() = renderStepUi()

    fun showCooldownText(seconds: Long) = showCooldownSeconds(seconds)

    fun switchModScope(scope: ModScope) = switchTab(scope)

    fun isCurrentRequest(scope: ModScope, token: Long) = isCurrent(scope, token)

    fun showCreatedListMessage(text: String) = showListMessage(text)

    override fun cooldownTask(): suspend (CoroutineScope) -> Any? = CenterActionCoroutine(this, null, null, 0)

    override suspend fun waitJobLock(scope: CoroutineScope, code: String) = scope.waitForJobLock(this, code)

    override fun loadList(scope: ModScope, quiet: Boolean, token: Long) {
        if (scope == ModScope.PERSONAL) loadPersonalCostumes(this, quiet, token) else loadCommunityCostumes(this, quiet, token)
    }

    override fun cardClickListener(job: JSONObject, imageUrl: String) = CostumeItemClickListener(
        this,
        imageUrl,
        job,
        CenterSupport.firstNonBlank(job, "artifact_url", "download_url", "file_url"),
        readModName(job),
        CenterSupport.firstNonBlank(job, "sha256", "artifact_sha256")
    )

    override fun addCardButtons(row: LinearLayout, job: JSONObject, personal: Boolean) {
        val artifact = CenterSupport.firstNonBlank(job, "artifact_url", "download_url", "file_url")
        if (artifact.isNotBlank()) {
            row.addView(cardButton(
                "CÀI ĐẶT", R.drawable.bg_btn_gaming_gradient,
                CostumeItemClickListener(
                    this, readModName(job), artifact, CenterSupport.firstNonBlank(job, "sha256", "artifact_sha256"),
                    job.optString("game_version"), job, 0
                )
            ))
        }
        if (!personal) return
        val retry = retryFor(job) ?: return
        row.addView(cardButton("MOD LẠI", R.drawable.bg_btn_gaming_primary) {
            lifecycleScope.launch { CostumeRetryTask(this@CostumeCenterActivity, retry.first, retry.second)() }
        })
    }

    override fun thumbnailLoaded(holder: AnimationHolder, bitmap: Bitmap?, view: ImageView) {
        ActionCoroutine(holder, bitmap, view, null, 2).invokeSuspend(kotlin.Unit)
    }

    override fun thumbnailFailed(holder: AnimationHolder, view: ImageView) {
        ContinuationTask(holder, view, null, 3).invokeSuspend(kotlin.Unit)
    }

    /**
     * Wires the create dialog once shown: paste, then check the config, ask name and plan
     * (ConfigUploadListener) and send, without closing the dialog.
     */
    fun bindCostumeDialog(dialog: AlertDialog, configEdit: EditText, messageView: TextView) {
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener { pasteClipboard(configEdit) }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            val config = checkedConfig(configEdit.text.toString(), messageView) ?: return@setOnClickListener
            val configBytes = config.toString().toByteArray(Charsets.UTF_8)
            askNameAndPlan(config, dialog) { nameEdit ->
                Pair(
                    ConfigUploadListener(messageView, this, nameEdit, configBytes, dialog, 0),
                    ConfigUploadListener(messageView, this, nameEdit, configBytes, dialog, 1)
                )
            }
        }
    }

    /** Sends the costume job [name] with [config] on [plan] ("free" or "points"). */
    fun sendCostumeJob(name: String, config: ByteArray, dialog: AlertDialog, statusView: TextView, plan: String) {
        val jobName = name.trim().ifBlank {
            JSONObject(String(config, Charsets.UTF_8)).let { it.optString("modType", it.optString("mod_type")) }
        }
        submitInProgress = true
        refreshStepUi()
        lifecycleScope.launch { createVpsJob(plan, dialog, jobName, config, statusView) }
    }

    fun saveRetryData(activity: CostumeCenterActivity, requestCode: String, name: String, config: ByteArray, fresh: Boolean) =
        activity.saveRetry(requestCode, name, config, fresh)

    suspend fun pollJobUntilDone(requestCode: String) = pollJobStatus(requestCode)

    /** Asks where to install (the game or a Mutil clone) and goes on with CostumeSaveCallback. */
    fun startInstall(modName: String, url: String, sha256: String, gameVersion: String, packageName: String) {
        askUseMulti { useMulti ->
            CostumeSaveCallback(this, modName, url, sha256, gameVersion, packageName, 0).invoke(useMulti)
        }
    }

    fun startDownloadInstall(
        modName: String, url: String, sha256: String, modId: String, gameVersion: String,
        useMulti: Boolean, pkg: String?
    ) {
        lifecycleScope.launch {
            InstallModCoroutine(this@CostumeCenterActivity, modName, url, sha256, modId, gameVersion, useMulti, pkg ?: "")
        }
    }

    companion object {
        @JvmStatic
        fun readModName(job: JSONObject): String = CenterSupport.modName(job)

        @JvmStatic
        fun downloadFile(url: String, dest: File, cookie: String): CookieResult =
            runBlocking { unnamed.downloadFile(url, cookie, dest, null, null)!! }

        @JvmStatic
        fun isZipFile(activity: CostumeCenterActivity, file: File): Boolean = CenterSupport.isZipFile(file)

        @JvmStatic
        fun resolveDownloadUrl(activity: CostumeCenterActivity, responseUrl: String, html: String): String? =
            CenterSupport.resolveConfirmLink(responseUrl, html)

        fun formatDuration(seconds: Long): String = CenterSupport.formatDuration(seconds)

        suspend fun submitCostumeJob(activity: CostumeCenterActivity, name: String, config: ByteArray, plan: String): JSONObject =
            activity.submitCenterJob(name, config, plan, null)

        fun saveRetryData(activity: CostumeCenterActivity, requestCode: String, name: String, config: ByteArray, fresh: Boolean) =
            activity.saveRetry(requestCode, name, config, fresh)

        suspend fun pollJobUntilDone(activity: CostumeCenterActivity, requestCode: String) = activity.pollJobStatus(requestCode)

        suspend fun awaitShizukuPermission(activity: CostumeCenterActivity): ShizukuPermissionResult = ShellFileUtils.awaitPermission()

        fun computeSha256(activity: CostumeCenterActivity, file: File): String = unnamed.fileSha256(file)

        fun getStorageAccessMode(activity: CostumeCenterActivity): String = ShellFileUtils.storageAccessMode(activity)

        fun postInstallResult(activity: CostumeCenterActivity, modName: String, ok: Boolean, detail: String) =
            activity.reportInstall(modName, ok, detail)

        /** Lets the user pick which of the artifact's games to install; null when cancelled. */
        suspend fun showVersionPicker(activity: CostumeCenterActivity, packages: InstalledPackages): String? =
            suspendCancellableCoroutine { continuation ->
                val choices = packages.packages
                var picked: String? = null
                val dialog = AlertDialog.Builder(activity)
                    .setTitle("Chọn phiên bản game")
                    .setItems(choices.map { GameNames.displayName(it) }.toTypedArray()) { _, which -> picked = choices[which] }
                    .setNegativeButton("HỦY", null)
                    .create()
                dialog.setOnDismissListener { if (continuation.isActive) continuation.resume(picked) }
                continuation.invokeOnCancellation { dialog.dismiss() }
                dialog.show()
            }

        /** Shows [target]'s confirm text; true when the user agrees. */
        suspend fun confirmInstallTarget(activity: Activity, target: InstallTarget): Boolean =
            suspendCancellableCoroutine { continuation ->
                var agreed = false
                val dialog = DialogBuilder(activity).apply {
                    params.title = "Xác nhận cài đặt"
                    params.message = target.confirmText
                    setPositiveButton("CÀI ĐẶT") { _, _ -> agreed = true }
                    setNegativeButton("HỦY", null)
                }.create()
                dialog.setOnDismissListener { if (continuation.isActive) continuation.resume(agreed) }
                continuation.invokeOnCancellation { dialog.dismiss() }
                dialog.show()
            }
    }
}
