/*
 * Imports picked files into the mod list while a dialog shows progress on its loading button. The
 * button is disabled, then each Uri is added in order with an "n/total" label, and the dialog is
 * dismissed once every file is added. Any exception re-enables the button and leaves the dialog
 * open.
 */
package unnamed

import android.content.SharedPreferences
import android.net.Uri

import androidx.appcompat.app.AlertDialog

import com.google.android.material.button.MaterialButton
import com.galvavel.android.ModListActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ModFileImportCoroutine(
    sources: List<Uri>,
    activity: ModListActivity,
    existingPath: String,
    loadingButton: MaterialButton,
    preferences: SharedPreferences,
    dialog: AlertDialog
) {
    try {
        var totalSourceBytes = 0L
        for (source in sources) {
            activity.contentResolver.openFileDescriptor(source, "r")?.use {
                totalSourceBytes += it.statSize
            }
        }
        // View changes are switched to the main dispatcher because this coroutine may run on
        // another thread.
        withContext(Dispatchers.Main) {
            loadingButton.isEnabled = false
        }
        if (sources.isEmpty()) {
            // With no sources, one entry is still added, built from existingPath alone.
            ModListActivity.addModEntry(activity, existingPath)
        } else {
            sources.forEachIndexed { index, uri ->
                // Only the first imported file keeps the existing path
                val targetPath = if (index == 0) existingPath else ""
                withContext(Dispatchers.Main) {
                    // For three files the label reads 1/3, 2/3, then 3/3, each set before that
                    // file is added.
                    loadingButton.text = "${index + 1}/${sources.size}"
                }
                ModListActivity.addModEntryFromUri(activity, targetPath, uri)
            }
        }
        withContext(Dispatchers.Main) {
            dialog.dismiss()
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            loadingButton.isEnabled = true
        }
    }
}
