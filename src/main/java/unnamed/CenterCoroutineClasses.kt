/*
 * Wraps the app's coroutine bodies as objects that can be launched as suspend (CoroutineScope) ->
 * Unit blocks. Each class keeps its arguments in fields and, when invoked, forwards them to one
 * top-level suspend function; the Continuation parameter is accepted and dropped.
 * CenterActionCoroutine picks its body by id and casts its two untyped arguments to the types that
 * body needs.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import com.galvavel.android.CostumeCenterActivity
import com.galvavel.android.MainActivity
import com.galvavel.android.ModCenterActivity
import com.galvavel.android.ModListActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine bodies of CenterActionCoroutine.kt as one launchable block:
 * id 0 costumeCooldown, 1 modCooldown, 2 submitKeyForMain, 3 logoutToAuth.
 */
class CenterActionCoroutine(
    private val first: Any?,
    private val second: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val id: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any id other than 0, 1 or 2 runs logoutToAuth, and an argument of the wrong type for the
        // chosen id throws ClassCastException.
        when (id) {
            0 -> costumeCooldown(first as CostumeCenterActivity, scope)
            1 -> modCooldown(first as ModCenterActivity, scope)
            2 -> submitKeyForMain(first as MainActivity, second as String)
            else -> logoutToAuth(first as ModListActivity, second as SessionStore)
        }
    }
}

/** The costume centre's create flow (runCostumeCenterJob) as a launchable block. */
class CostumeDialogJob(
    private val activity: CostumeCenterActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val pageKind: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * pageKind goes straight through to runCostumeCenterJob, and the scope is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = runCostumeCenterJob(activity, pageKind)
}

/** Fills the Mutil app picker (loadAppList) as a launchable block. */
class AppListLoader(
    private val context: Context,
    private val content: LinearLayout,
    private val listView: ListView,
    private val searchInput: EditText,
    private val onPick: (AppInfo) -> Unit,
    private val dialog: AlertDialog,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadAppList(context, content, listView, searchInput, onPick, dialog)
}
