/*
 * Shows a loading message while launchable apps are fetched on the IO dispatcher, then removes it
 * and wires the list view to an adapter, a search watcher and a click listener. The watcher gets
 * the fetched list, the adapter a separate mutable copy.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadAppList(
    context: Context,
    content: LinearLayout,
    listView: ListView,
    searchInput: EditText,
    onPick: (AppInfo) -> Unit,
    dialog: AlertDialog
) {
    val status = TextView(context).apply {
        text = "Đang tải danh sách ứng dụng..."
        setPadding(0, 32, 0, 32)
    }
    // Index 1 needs at least one existing child in the layout, or addView throws.
    content.addView(status, 1)

    val apps = withContext(Dispatchers.IO) {
        launchableApps(context)
    }
    content.removeView(status)

    val mutableApps = apps.toMutableList()
    val adapter = AppListAdapter(android.R.layout.simple_list_item_1, context, mutableApps)
    listView.adapter = adapter
    searchInput.addTextChangedListener(AppSearchWatcher(apps, adapter))
    listView.setOnItemClickListener(AppItemClickListener(adapter, onPick, dialog))
}
