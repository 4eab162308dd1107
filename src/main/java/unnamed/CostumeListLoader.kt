/*
 * Fetches one page of outfit jobs from the backend, either the shared community list or the
 * device's own created list, and adds each job to the activity's list. Both functions launch on
 * the activity's lifecycle scope, take the page number from the activity, and update its isLoading
 * and hasMore flags. A response is applied only while isCurrentRequest accepts the tab and token
 * captured at call time. Quiet loads append without clearing the list or showing messages.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.galvavel.android.CostumeCenterActivity
import kotlinx.coroutines.launch
import org.json.JSONObject

internal fun loadCommunityCostumes(activity: CostumeCenterActivity, quiet: Boolean, token: Long) = activity.lifecycleScope.launch {
    val requestTab = CostumeTab.COMMUNITY
    try {
        val resp = activity.requestApi("/api/v1/user/jobs/community", JSONObject().apply {
            put("page", activity.communityPage); put("limit", 20); put("mod_type", "trangphuc")
        })
        // A response without an items array ends the load here, and the message appears only for a
        // non-quiet request that is still current.
        val items = resp.optJSONArray("items") ?: run {
            activity.isLoading = false
            if (!quiet && activity.isCurrentRequest(requestTab, token)) activity.showCreatedListMessage("Không có dữ liệu cộng đồng.")
            return@launch
        }
        // This check runs before any view change, so a response for a tab or token that is no
        // longer current leaves the list untouched.
        if (!activity.isCurrentRequest(requestTab, token)) return@launch
        if (!quiet) activity.createdModsLayout.removeAllViews()
        if (items.length() == 0) {
            activity.communityHasMore = false
            if (!quiet) activity.showCreatedListMessage("Chưa có mod cộng đồng nào.")
            return@launch
        }
        for (i in 0 until items.length()) {
            val job = items.getJSONObject(i)
            activity.addCommunityModItem(job)
        }
        // A short page, such as 7 items against the limit of 20, sets communityHasMore to false; a
        // full page of 20 leaves it as it was.
        if (items.length() < 20) activity.communityHasMore = false
    } catch (e: Exception) {
        if (!quiet && activity.isCurrentRequest(requestTab, token)) activity.showCreatedListMessage("Kh\u00f4ng t\u1ea3i \u0111\u01b0\u1ee3c danh s\u00e1ch c\u1ed9ng \u0111\u1ed3ng: ${e.message}")
    } finally { activity.isLoading = false }
}

internal fun loadPersonalCostumes(activity: CostumeCenterActivity, quiet: Boolean, token: Long) = activity.lifecycleScope.launch {
    val requestTab = CostumeTab.PERSONAL
    try {
        val resp = activity.requestApi("/api/v1/user/jobs/list", JSONObject().apply {
            put("page", activity.personalPage); put("limit", 20); put("mod_type", "trangphuc")
        })
        // The personal endpoint returns its array under jobs rather than items.
        val items = resp.optJSONArray("jobs") ?: run {
            activity.isLoading = false
            if (!quiet && activity.isCurrentRequest(requestTab, token)) activity.showCreatedListMessage("Không có dữ liệu mod đã tạo.")
            return@launch
        }
        if (!activity.isCurrentRequest(requestTab, token)) return@launch
        if (!quiet) activity.createdModsLayout.removeAllViews()
        if (items.length() == 0) {
            activity.personalHasMore = false
            if (!quiet) activity.showCreatedListMessage("Chưa có mod nào được tạo trên thiết bị này.")
            return@launch
        }
        for (i in 0 until items.length()) {
            val job = items.getJSONObject(i)
            activity.addCreatedModItem(job)
        }
        if (items.length() < 20) activity.personalHasMore = false
    } catch (e: Exception) {
        if (!quiet && activity.isCurrentRequest(requestTab, token)) activity.showCreatedListMessage("Không tải được mod đã tạo: ${e.message}")
    } finally { activity.isLoading = false }
}
