/*
 * Loads one page of up to 20 jobs for the mod center from the community or personal endpoint and
 * adds them through the activity's add methods. Results are applied only while isCurrentLoad
 * accepts the scope and token given at call time. These are suspend functions, so the caller picks
 * the coroutine and can wait for them to finish, and early exits use a plain return. Non-quiet
 * loads clear the layout before adding items, while quiet loads append.
 */
package unnamed

import com.galvavel.android.ModCenterActivity
import org.json.JSONObject

internal suspend fun loadCommunityModList(activity: ModCenterActivity, quiet: Boolean, token: Long) {
    val requestScope = ModScope.COMMUNITY
    try {
        val resp = activity.requestApi("/api/v1/user/jobs/community", JSONObject().apply {
            put("page", activity.communityPage); put("limit", 20); put("mod_type", "bomkeo")
        })
        val items = resp.optJSONArray("items") ?: run {
            activity.isLoading = false
            if (!quiet && activity.isCurrentLoad(requestScope, token)) activity.showCreatedModsMessage("Không có dữ liệu cộng đồng.")
            return
        }
        // A stale response is dropped here, before the layout is cleared or any hasMore flag
        // changes.
        if (!activity.isCurrentLoad(requestScope, token)) return
        if (!quiet) activity.createdModsLayout.removeAllViews()
        if (items.length() == 0) {
            activity.communityHasMore = false
            if (!quiet) activity.showCreatedModsMessage("Chưa có mod cộng đồng nào.")
            return
        }
        for (i in 0 until items.length()) {
            val job = items.getJSONObject(i)
            activity.addCommunityModItem(job)
        }
        // Fewer than 20 items, for example 13, sets communityHasMore to false; a full page leaves
        // it unchanged.
        if (items.length() < 20) activity.communityHasMore = false
    } catch (e: Exception) {
        if (!quiet && activity.isCurrentLoad(requestScope, token)) activity.showCreatedModsMessage("Không tải được danh sách cộng đồng: ${e.message}")
    } finally { activity.isLoading = false }
}

internal suspend fun loadPersonalModList(activity: ModCenterActivity, quiet: Boolean, token: Long) {
    val requestScope = ModScope.PERSONAL
    try {
        val resp = activity.requestApi("/api/v1/user/jobs/list", JSONObject().apply {
            put("page", activity.personalPage); put("limit", 20); put("mod_type", "bomkeo")
        })
        val items = resp.optJSONArray("jobs") ?: run {
            activity.isLoading = false
            if (!quiet && activity.isCurrentLoad(requestScope, token)) activity.showCreatedModsMessage("Không có dữ liệu mod của bạn.")
            return
        }
        if (!activity.isCurrentLoad(requestScope, token)) return
        if (!quiet) activity.createdModsLayout.removeAllViews()
        if (items.length() == 0) {
            activity.personalHasMore = false
            if (!quiet) activity.showCreatedModsMessage("Chưa có mod nào được tạo trên thiết bị này.")
            return
        }
        for (i in 0 until items.length()) {
            val job = items.getJSONObject(i)
            activity.addCreatedModItem(job)
        }
        if (items.length() < 20) activity.personalHasMore = false
    } catch (e: Exception) {
        if (!quiet && activity.isCurrentLoad(requestScope, token)) activity.showCreatedModsMessage("Không tải được mod của bạn: ${e.message}")
    } finally { activity.isLoading = false }
}
