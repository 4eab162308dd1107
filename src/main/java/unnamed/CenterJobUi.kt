package unnamed

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galvavel.android.ModCenterActivity
import org.json.JSONObject

/** The costume centre's name for the list tabs. */
typealias CostumeTab = ModScope

/** The app picker's name for a picked app. */
typealias AppInfo = PickedApp

/** A job was created: show its code in the create dialog and close it. */
fun showJobCreated(statusView: TextView, requestCode: String, dialog: AlertDialog) {
    // Written to the activity's status view, not the dialog, since the dialog closes next.
    statusView.text = "Đã tạo $requestCode. Đang chờ VPS xử lý..."
    dialog.dismiss()
}

/** Sends a Bom Keo job with the picture behind [image]. */
suspend fun submitModJob(activity: ModCenterActivity, name: String, image: Uri, config: ByteArray, plan: String): JSONObject {
    // Bytes already read when the image was picked win; the URI is read only when they are
    // missing. A null stream from the resolver also ends in the IllegalStateException.
    val bytes = activity.pendingImageBytes
        ?: activity.contentResolver.openInputStream(image)?.use { ModCenterActivity.readBytes(it) }
        ?: throw IllegalStateException("Không đọc được ảnh đã chọn.")
    return activity.submitCenterJob(name, config, plan, bytes)
}

/** The create dialog's image button: opens the image picker. */
class PickImageClickListener(private val activity: ModCenterActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Accepts any image MIME type; the result arrives at the launcher's registered callback.
        activity.imagePickerLauncher.launch(arrayOf("image/*"))
    }
}

/** Wires the Bom Keo create dialog's buttons once it is shown. */
class DialogShowListener(
    private val kind: Int,
    private val dialog: AlertDialog,
    private val activity: ModCenterActivity,
    private val configEdit: EditText,
    private val messageView: TextView
) : DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface?) {
        activity.bindCreateDialog(dialog, configEdit, messageView)
    }
}

/** The create dialog closed: drop its views and, unless a job is being sent, go back to step 1. */
class ModCenterDismissListener(private val activity: ModCenterActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // Clearing these stops the closed dialog's views from being updated or held.
        activity.extraLabel = null
        activity.thumbnailView = null
        if (!activity.registering) activity.selectedCreateStep = 1
        activity.updateCreateStepUi()
    }
}

/** The launchable apps installed on the device, by label. */
fun launchableApps(context: Context): List<AppInfo> {
    val pm = context.packageManager
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    // distinctBy keeps the first entry per package, so an app with several launcher activities
    // appears once; labels are lower-cased so letter case does not split the order.
    return pm.queryIntentActivities(launcher, PackageManager.MATCH_ALL)
        .map { PickedApp(it.activityInfo.packageName, it.loadLabel(pm).toString()) }
        .distinctBy { it.packageName }
        .sortedBy { it.label.lowercase() }
}

class AppListAdapter(layout: Int, context: Context, val apps: MutableList<AppInfo>) :
    ArrayAdapter<AppInfo>(context, layout, apps)

/** Filters the picker's list by label or package name as the user types. */
class AppSearchWatcher(private val all: List<AppInfo>, private val adapter: AppListAdapter) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // A null or blank query matches every app, since contains("") is always true.
        val query = s?.toString()?.trim().orEmpty()
        // apps is the adapter's backing list, so it is edited in place before notifying.
        adapter.apps.clear()
        adapter.apps.addAll(all.filter { it.label.contains(query, true) || it.packageName.contains(query, true) })
        adapter.notifyDataSetChanged()
    }
}

/** A tap on an app: hand it on and close the picker. */
class AppItemClickListener(
    private val adapter: AppListAdapter,
    private val onPick: (AppInfo) -> Unit,
    private val dialog: android.app.AlertDialog
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val app = adapter.getItem(position) ?: return
        // Closing first means the picker is gone even if onPick throws.
        dialog.dismiss()
        onPick(app)
    }
}
