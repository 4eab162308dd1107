/*
 * Requests a sign-in ticket from the check-in server for the mod list screen and either opens the
 * returned link in a web screen or shows a toast naming the failure. requestSsoTicket posts an
 * empty JSON body through SessionClient and clears the activity's isRequestingSso flag. It then
 * checks, in this order, for session expiry, network failure, a missing route, a schema that is
 * not ready, a structured error and finally a link. Regex fallbacks read the raw text when it is
 * not valid JSON, and toAllowedWebUrl keeps only links under the server's address.
 */
package unnamed

import android.content.Intent
import android.widget.Toast
import com.galvavel.android.ModListActivity
import com.galvavel.android.WebActivity
import honghac.mod.com.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.net.URI
import java.util.regex.Pattern

class SsoTicketCoroutine(private val activity: ModListActivity) {

    /**
     * If cancelled during the delay, the cancellation propagates and no refresh happens; otherwise
     * it refreshes only when the activity is idle and not finishing.
     */
    suspend fun refreshAfterDelay() {
        delay(500)
        if (!activity.isBusy() && !activity.isFinishing) {
            activity.refresh(null, false, null)
        }
    }

    suspend fun requestSsoTicket() {
        var response: String? = null
        try {
            val baseUrl = SessionClient.serverUrl("https://apk.checkin.example").trimEnd('/')
            response = SessionClient.sendAuthRequest(
                activity,
                baseUrl,
                "/api/v1/webview/sso-ticket",
                "{}"
            )
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the coroutine is not reported to the user as a network
            // error by the catch below.
            throw e
        } catch (_: Exception) {
            response = null
        } finally {
            // Placed in finally so the flag resets on success, failure and cancellation alike.
            activity.isRequestingSso = false
        }

        // Runs before the null check, so a missing session wins even when the request failed; the
        // text "SESSION_EXPIRED" anywhere in the body, in any case, also counts.
        if (!activity.hasSession() || (response != null && response.contains("SESSION_EXPIRED", ignoreCase = true))) {
            Toast.makeText(activity, R.string.checkin_session_expired, Toast.LENGTH_LONG).show()
            activity.onSessionExpired()
            return
        }

        if (response == null) {
            Toast.makeText(activity, R.string.checkin_network_error, Toast.LENGTH_LONG).show()
            return
        }

        // Plain substring tests on the raw body catch the server's not-found pages before any
        // parsing is tried.
        if (response.contains("Can't find a route for 'api/v1/webview/sso-ticket'", ignoreCase = true)
            || response.contains("PageNotFoundException", ignoreCase = true)
        ) {
            Toast.makeText(activity, R.string.checkin_server_not_updated, Toast.LENGTH_LONG).show()
            return
        }

        if (response.contains("CHECKIN_SCHEMA_NOT_READY", ignoreCase = true)) {
            Toast.makeText(activity, R.string.checkin_server_not_ready, Toast.LENGTH_LONG).show()
            return
        }

        // Null for bodies that are not a JSON object, such as HTML pages; the later steps then
        // read the raw text with regexes.
        val jsonObj = try {
            JSONObject(response)
        } catch (_: Exception) {
            null
        }

        val apiError = if (jsonObj != null) {
            if (jsonObj.optString("status") == "error") {
                // optString gives "" for absent keys, so an error without a code falls to the
                // generic server-error message.
                ApiError(jsonObj.optString("code").trim(), jsonObj.optString("message").trim())
            } else null
        } else {
            // Not valid JSON: pick the error fields out of the raw text
            if (Pattern.compile("\"status\"\\s*:\\s*\"error\"", Pattern.CASE_INSENSITIVE).matcher(response).find()) {
                val codeMatcher = Pattern.compile("\"code\"\\s*:\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE)
                    .matcher(response)
                val messageMatcher = Pattern.compile("\"message\"\\s*:\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE)
                    .matcher(response)
                val code = if (codeMatcher.find()) codeMatcher.group(1) ?: "" else ""
                val msg = if (messageMatcher.find()) messageMatcher.group(1) ?: "" else ""
                ApiError(code, msg)
            } else null
        }

        if (apiError != null) {
            // Uppercased so that, for example, "invalid_token" still maps to the auth-headers
            // message.
            val code = apiError.code.uppercase()
            val uiMessage = when (code) {
                "INVALID_TOKEN",
                "AUTH_HEADERS_MISSING",
                "SESSION_TOKEN_MISMATCH",
                "INVALID_SIGNATURE" -> R.string.checkin_auth_headers_missing
                "HTTP_REDIRECT" -> R.string.checkin_server_redirect
                "ACCOUNT_DISABLED",
                "USER_SESSION_REQUIRED" -> R.string.checkin_account_required
                "CHECKIN_SCHEMA_NOT_READY",
                "AUTH_SCHEMA_NOT_READY" -> R.string.checkin_server_not_ready
                "SESSION_EXPIRED" -> R.string.checkin_session_expired
                else -> R.string.checkin_server_error
            }
            Toast.makeText(activity, uiMessage, Toast.LENGTH_LONG).show()
            // Only this code also ends the session; every other error code just shows its toast.
            if (apiError.code.equals("SESSION_EXPIRED", ignoreCase = true)) {
                activity.onSessionExpired()
            }
            return
        }

        val dataObj = jsonObj?.optJSONObject("data")
        // If "data" exists but holds none of the link keys, the top-level object is not searched.
        val payload = dataObj ?: jsonObj

        // Keys are tried in this order and the first non-blank value wins; for
        // {"url":"","consume_url":"/c/1"} the result is "/c/1".
        val consumeUrl = payload?.let { p ->
            arrayOf("consume_path", "url", "consume_url", "webview_url").asSequence()
                .map { p.optString(it) }
                .firstOrNull { it.isNotBlank() }
        } ?: run {
            // Reached when the body is not JSON or the JSON held no link; the regex then scans the
            // whole raw text, as long as it does not report an error status.
            if (!Pattern.compile("\"status\"\\s*:\\s*\"error\"", Pattern.CASE_INSENSITIVE).matcher(response).find()) {
                val urlMatcher = Pattern.compile("\"(?:consume_path|url|consume_url|webview_url)\"\\s*:\\s*\"([^\"]+)\"")
                    .matcher(response)
                if (urlMatcher.find()) urlMatcher.group(1) else null
            } else null
        }

        val allowedWebUrl = consumeUrl?.toAllowedWebUrl()

        if (allowedWebUrl == null) {
            response.take(500)
            Toast.makeText(activity, R.string.checkin_invalid_response, Toast.LENGTH_LONG).show()
        } else {
            // Started through checkinLauncher so that the web screen's result returns to the
            // activity.
            activity.checkinLauncher.launch(Intent(activity, WebActivity::class.java).apply {
                putExtra("url", allowedWebUrl)
                putExtra("mode", "checkin")
            })
        }
    }

    // Resolves the link against the server and keeps it only if it stays under the server's address
    private fun String.toAllowedWebUrl(): String? {
        val baseUrl = SessionClient.serverUrl("https://apk.checkin.example").trimEnd('/')
        return try {
            val baseUri = URI(baseUrl.trimEnd('/'))
            var target = URI(this.trim())
            if (!target.isAbsolute && this.startsWith('/')) {
                target = baseUri.resolve(this)
            } else if (target.scheme == "http" && target.host == baseUri.host) {
                // Plain http links on the server's own host are switched to https (default port);
                // path, query and fragment are kept as sent, already encoded.
                target = URI(
                    URI("https", target.userInfo, target.host, -1, null, null, null).toString() + target.rawPath +
                        (target.rawQuery?.let { "?$it" } ?: "") + (target.rawFragment?.let { "#$it" } ?: "")
                )
            }
            val url = target.toString()
            // Anything not under the server's address (its own path after the host and port),
            // including other hosts and other schemes, yields null.
            if (url == baseUrl || url.startsWith("$baseUrl/")) url else null
        } catch (_: Exception) {
            // Malformed URI syntax lands here, and the caller then shows the invalid-response
            // toast.
            null
        }
    }
}
