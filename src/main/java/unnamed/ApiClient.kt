package unnamed

import android.content.Context

/** The sign-in screen's name for [SessionClient]; every member hands on to it. */
object ApiClient {
    val clockSynced: Boolean get() = SessionClient.clockSynced

    fun syncSecurityClock(baseUrl: String) = SessionClient.syncServerClock(baseUrl)

    suspend fun ensureSession(context: Context, baseUrl: String) = SessionClient.ensureSession(context, baseUrl)

    suspend fun sendAuthRequest(context: Context, baseUrl: String, path: String, body: String): String? =
        SessionClient.sendAuthRequest(context, baseUrl, path, body)

    suspend fun postJson(context: Context, baseUrl: String, path: String, body: String, encryptRequest: Boolean, obfuscateRequest: Boolean): ApiResponse =
        SessionClient.postJson(context, baseUrl, path, body, encryptRequest, obfuscateRequest)

    fun registerAccount(context: Context, email: String, password: String, phone: String, callback: (String?, Any?) -> Unit) =
        SessionClient.registerAccount(context, email, password, phone, callback)

    fun createGuestAccount(context: Context, callback: (String?, Any?) -> Unit) = SessionClient.createGuestAccount(context, callback)
}
