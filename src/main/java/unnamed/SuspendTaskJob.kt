/*
 * Wraps one background job as a coroutine block that Java can hand to launch. Each constructor
 * stores its arguments in the three untyped slots a0 to a2 in a fixed order. invoke then casts
 * them back according to id and calls the matching suspend function.
 */
package unnamed

import android.app.Activity
import com.galvavel.android.ConfigVersionActivity
import com.galvavel.android.MainActivity
import com.galvavel.android.NativeLib
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine block Java launches for the functions of SuspendTask.kt, chosen by id:
 * 2 = loadConfigVersions, 5 = fetchModCounts, 6 = verifyKeyLogin, 7 = downloadAndInstallUpdate
 * (a failure is shown in the update dialog), 10 = fetchNativeResponse. The continuation argument
 * of the Java calls is always null.
 */
class SuspendTask private constructor(
    private val id: Int,
    private val a0: Any?,
    private val a1: Any?,
    private val a2: Any?,
) : suspend (CoroutineScope) -> Unit {
    constructor(activity: ConfigVersionActivity, completion: Continuation<Any?>?, id: Int) :
        this(id, activity, null, null)

    /**
     * The slot order differs from the parameter order: the library goes in a0, the url in a1 and
     * the tag in a2, as the else branch of invoke reads them.
     */
    constructor(url: String, lib: NativeLib, requestTag: String, completion: Continuation<Any?>?, id: Int) :
        this(id, lib, url, requestTag)

    constructor(activity: MainActivity, token: String, configSlug: String, completion: Continuation<Any?>?, id: Int) :
        this(id, activity, token, configSlug)

    constructor(activity: MainActivity, key: String, completion: Continuation<Any?>?, id: Int) :
        this(id, activity, key, null)

    constructor(activity: Activity, url: String, status: UpdateStatus, completion: Continuation<Any?>?, id: Int) :
        this(id, activity, url, status)

    override suspend fun invoke(scope: CoroutineScope) {
        when (id) {
            2 -> loadConfigVersions(a0 as ConfigVersionActivity)
            5 -> fetchModCounts(a0 as MainActivity, a1 as String, a2 as String)
            6 -> verifyKeyLogin(a0 as MainActivity, a1 as String)
            // Only the update download is caught here. Its exception message, or a fixed fallback
            // text when there is none, goes into the dialog and re-enables retry. Exceptions from
            // the other ids propagate to the launching scope.
            7 -> try {
                downloadAndInstallUpdate(a0 as Activity, a1 as String, a2 as UpdateStatus)
            } catch (e: Exception) {
                (a2 as UpdateStatus).fail(e.message ?: "Không tải được bản cập nhật.")
            }
            else -> fetchNativeResponse(a0 as NativeLib, a1 as String, a2 as String)
        }
    }
}
