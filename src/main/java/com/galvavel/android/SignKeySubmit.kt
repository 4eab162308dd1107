package com.galvavel.android

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.ApiResponse
import unnamed.SessionClient
import unnamed.SessionStore
import unnamed.apiRequest

/**
 * E-mail login: the server checks the e-mail and password and mails a sign key; no session is
 * opened here. The callback runs on the main thread with (2xx, reply text, request failed).
 */
object SignKeySubmit {
    fun submitLoginByEmail(
        activity: AuthActivity,
        email: String = activity.etEmail.text.toString().trim(),
        password: String,
        callback: (ok: Boolean, txt: String, err: Boolean) -> Unit,
    ) {
        // The body is built once on the calling thread, before the coroutine starts.
        val body = JSONObject().put("email", email).put("password", password).toString()
        activity.lifecycleScope.launch {
            // Any throw inside the IO block, the cast included, becomes a failed result, so the
            // callback runs in every case: err is true only for a thrown failure, never for an
            // HTTP error code.
            val reply = runCatching {
                withContext(Dispatchers.IO) {
                    val baseUrl = SessionClient.serverUrl("https://apk.example").trimEnd('/')
                    apiRequest(activity, "/api/v1/auth/login", baseUrl, body) as ApiResponse
                }
            }
            // lifecycleScope runs on the main thread, so both branches call back there.
            reply.fold(
                { callback(it.isSuccessful(), it.body.orEmpty().trim(), false) },
                { callback(false, it.message ?: it.javaClass.simpleName, true) },
            )
        }
    }
}

/**
 * Submits the saved licence key for the account that just signed in. A key the server refuses
 * (a 4xx other than a session error) is dropped from the store, so the key dialog asks for a new
 * one. Opening the main screen is left to the caller.
 */
suspend fun AuthActivity.submitKeyAndDumpIfNeeded(key: String) {
    // No runCatching here: a failed request throws out of this function to the caller.
    val reply = withContext(Dispatchers.IO) {
        val baseUrl = SessionClient.serverUrl("https://server.example").trimEnd('/')
        apiRequest(this@submitKeyAndDumpIfNeeded, "/api/v1/user/submit-key", baseUrl, JSONObject().put("key", key).toString()) as ApiResponse
    }
    // 2xx, 3xx, 5xx and 401 replies all keep the saved key; only other 4xx codes remove it.
    if (reply.isClientError() && reply.code != 401) {
        SessionStore(applicationContext).prefs.edit().remove("saved_key").remove("expiry_time").apply()
    }
}
