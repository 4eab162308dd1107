/*
 * Fetches the user profile with an auth request and passes the raw response, with every target
 * view, to ProfileUiUpdate on the main dispatcher. Any exception from the request becomes a null
 * response, so the UI update still runs.
 */
package unnamed

import android.widget.TextView
import com.galvavel.android.ModListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun profileLoad(activity: ModListActivity, unlimitedEnabled: Boolean, secureStore: SessionStore, userView: TextView, favoriteView: TextView, notesView: TextView, licenseStatusView: TextView, levelView: TextView, downloadTokenView: TextView, deviceCodeView: TextView, ignoreLimitsToggle: TextView): Unit{ val rawResponse = try{
                            // The trailing slash is trimmed so that joining the base URL with the
                            // leading-slash path gives no double slash.
                            SessionClient.sendAuthRequest(activity, SessionClient.serverUrl("https://api.example").trimEnd('/'), "/api/v1/user/profile", "{}") as String?
                        }catch(e:Exception){ null }
                            withContext(Dispatchers.Main){ ProfileUiUpdate(rawResponse,unlimitedEnabled,secureStore,userView,favoriteView,notesView,loginStateView=licenseStatusView,levelView=levelView,downloadTokenView=downloadTokenView,deviceCodeView=deviceCodeView,activity=activity,ignoreLimitToggleView=ignoreLimitsToggle) } }
