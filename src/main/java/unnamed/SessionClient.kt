/*
 * Obtains and uses a signed session for an HTTP JSON API. ensureSession sends a challenge request
 * and then a guest request through postJson, and stores the returned token and secret with
 * SessionStore. postJson reads them back on each call to attach a bearer token and, for signed
 * calls, an HMAC signature. The signature's timestamp comes from the clock fields that
 * syncServerClock sets. postJson also decrypts some app replies, retries once after a clock-skew
 * rejection, clears the session on certain 401 replies and saves refreshed tokens. registerAccount
 * and createGuestAccount run openAccount on a background scope and report through a callback.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import com.galvavel.android.AuthActivity
import com.galvavel.android.NativeLib
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.security.MessageDigest
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The clock fields are process-wide and read by every postJson call, while mutex serializes only
 * session creation in ensureSession.
 */
object SessionClient  {
    /**
     * Server time in seconds at the last sync, used as the base of the X-Timestamp value.
     */
    var serverTimeBase: Long = 0
    /**
     * SystemClock.elapsedRealtime at the last sync; time elapsed since then is added to both
     * bases, so changing the device wall clock does not shift them.
     */
    var syncElapsedMillis: Long = 0
    /**
     * Set to the same server seconds as serverTimeBase and used only to compute the reported clock
     * drift.
     */
    var clockBaseSeconds: Long = 0
    /**
     * Stays false until a sync reads a Date header; while false, postJson uses device time and
     * reports a drift of 0.
     */
    var clockSynced: Boolean = false
    val mutex = Mutex()

    /**
     * Returns at once when both token and secret are stored; otherwise it takes the lock and
     * checks again before creating a session.
     */
    suspend fun ensureSession(context: Context, baseUrl: String) {
        SessionStore(context).run {
            if (!jwtToken.isBlank() && !dynamicSecretKey.isBlank()) return
        }
        mutex.withLock {
            SessionStore(context).apply {
                // Another caller may have created the session while this one waited for the lock
                if (!jwtToken.isBlank() && !dynamicSecretKey.isBlank()) return
                // The same device id goes into both the challenge and the guest request.
                val deviceId = NativeLib(context).getDeviceId(context)
                // Unsigned and without clock retry, because no secret exists yet to sign with.
                val challengeResponse = postJson(
                    context,
                    baseUrl,
                    "/api/v1/auth/challenge",
                    JSONObject().put("purpose","guest").put("deviceId",deviceId).toString(),
                    false,
                    false
                )
                if (!challengeResponse.isSuccess()) throw IllegalStateException(extractErrorMessage(challengeResponse,"Không thể tạo challenge bảo mật."))
                // A missing data object or challenge gives an empty string, and the guest body
                // then omits the challenge field.
                val challenge: String = JSONObject(challengeResponse.body.orEmpty()).optJSONObject("data")?.optString("challenge").orEmpty()
                val guestResponse = postJson(
                    context,
                    baseUrl,
                    "/api/v1/auth/guest",
                    JSONObject().apply {
                        put("deviceId",deviceId)
                        put("deviceModel",Build.MANUFACTURER + " " + Build.MODEL)
                        put("appVersion","13.0")
                        put("appPackage",context.packageName)
                        put("appCertSha256",getAppCertSha256(context))
                        if (!challenge.isBlank()) put("challenge",challenge)
                    }.toString(),
                    false,
                    false
                )
                if (!guestResponse.isSuccess()) throw IllegalStateException(extractErrorMessage(guestResponse,"Không thể tạo phiên bảo mật."))
                // An empty or non-JSON body makes JSONObject throw a JSONException rather than the
                // IllegalStateException below.
                val data: JSONObject? = JSONObject(guestResponse.body.orEmpty()).optJSONObject("data")
                if (data == null) throw IllegalStateException("Máy chủ không trả dữ liệu phiên bảo mật.")
                val token: String = data.optString("token")
                val secret: String = data.optString("dynamic_secret_key")
                if (token.isBlank() || secret.isBlank()) throw IllegalStateException("Phiên bảo mật từ máy chủ không hợp lệ.")
                // Missing account_type falls back to "guest" and missing expires_at to 0.
                saveSession(
                    token,
                    secret,
                    data.optString("account_type", "guest"),
                    data.optLong("expires_at", 0L)
                )
            }
        }
    }
    /**
     * Hex SHA-256 of the first signing certificate, 64 characters long, or an empty string when
     * there is no signer or any step throws.
     */
    fun getAppCertSha256(context: Context): String = try {
        val packageInfo: PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES) else context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
        // From API 28 (P) the signer comes from signingInfo, on older versions from the signatures
        // array.
        val signature = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.signingInfo?.apkContentsSigners?.takeIf { it.isNotEmpty() }?.get(0) else packageInfo.signatures?.takeIf { it.isNotEmpty() }?.get(0)
        signature?.run {
            MessageDigest.getInstance("SHA-256").digest(toByteArray()).joinToString("") { "%02x".format(it) }
        } ?: ""
    } catch(e:Throwable) { "" }
    /**
     * The block runs after the two default fields are set, so it can add fields or overwrite
     * protocol_version and request_id.
     */
    fun buildRequestBody(block: JSONObject.() -> Unit): String =
        JSONObject().put("protocol_version",2).put("request_id",UUID.randomUUID().toString()).apply(block).toString()

    /**
     * Both helpers hand their arguments to coroutine context objects and run them on the IO
     * dispatcher.
     */
    suspend fun sendAuthRequest(context: Context, baseUrl: String, path: String, body: String) = withContext(Dispatchers.IO, AppTaskCoroutine(null, context, baseUrl, path, body))
    suspend fun sendRequestCallback(context: Context, baseUrl: String, path: String, body: String) = withContext(Dispatchers.IO, ApiRequestCoroutine(null, context, path, baseUrl, body))

    /**
     * Returns the reply's message field; a blank message or an unparseable body gives the
     * fallback.
     */
    fun extractErrorMessage(response:ApiResponse,fallback:String)=try { response.run{JSONObject(body.orEmpty()).optString("message").let{if(it.isBlank()) fallback else it}} }catch(e:Throwable){fallback}
    /**
     * Token and secret are read once from SessionStore at the start; each call makes one POST,
     * plus at most one retry after a clock-skew rejection.
     */
    suspend fun postJson(context: Context, baseUrl: String, path: String, body: String, signed: Boolean, allowClockRetry: Boolean): ApiResponse = SessionStore(context).run {
        val authToken: String = jwtToken
        val secretKey: String = dynamicSecretKey
        // Server-adjusted time once the clock has been synced, device time otherwise
        val currentTimeSeconds = if (clockSynced) serverTimeBase + (SystemClock.elapsedRealtime() - syncElapsedMillis) / 1000 else System.currentTimeMillis() / 1000
        // Computed on every call but only used when the clock is synced.
        val estimatedServerSeconds = clockBaseSeconds + (SystemClock.elapsedRealtime() - syncElapsedMillis) / 1000
        // Example: synced at elapsed 10,000 ms with server time 1,000,000 s, then called at
        // elapsed 25,500 ms, the estimate is 1,000,015; a device clock reading 1,000,020 gives a
        // drift of 5.
        val clockDriftSec = if (clockSynced) System.currentTimeMillis() / 1000 - estimatedServerSeconds else 0L
        val nonce: String = UUID.randomUUID().toString()
        // Also sent as X-Body-SHA256, so it must hash exactly the bytes written below.
        val bodyHash: String = MessageDigest.getInstance("SHA-256").digest(body.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
        val signature =
            if (!signed) ""
            else {
                if (authToken.isBlank() || secretKey.isBlank()) {
                    throw IllegalStateException("Phiên đăng nhập thiếu khóa bảo mật. Vui lòng đăng nhập lại.")
                }
                // HMAC over method, path, timestamp, nonce, clock drift and body hash
                Mac.getInstance("HmacSHA256").run {
                    init(SecretKeySpec(secretKey.toByteArray(Charsets.UTF_8), "HmacSHA256"))
                    // The signed string is the six values joined by newlines, e.g.
                    // "POST\n/api/v1/x\n1000015\n<nonce>\n5\n<hash>"; the header values below must
                    // match it field for field.
                    doFinal(listOf(
                        "POST",
                        path,
                        currentTimeSeconds.toString(),
                        nonce,
                        clockDriftSec.toString(),
                        bodyHash
                    ).joinToString("\n").toByteArray(Charsets.UTF_8))
                }.joinToString("") { "%02x".format(it) }
            }
        val fullUrl = buildString {
            append(if (baseUrl.endsWith("/")) baseUrl.dropLast(1) else baseUrl)
            append(path)
        }
        (URL(fullUrl).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            // Redirects are not followed; a 3xx is turned into an error reply further down.
            instanceFollowRedirects = false
            connectTimeout = 15000
            readTimeout = 120000
            setRequestProperty("Content-Type","application/json; charset=UTF-8")
            setRequestProperty("Accept","application/json")
            setRequestProperty("X-App-Client","sampleapp-android")
            setRequestProperty("X-App-Package",context.getPackageName())
            // The bearer header is added whenever a token is stored, even on unsigned calls.
            if (authToken.isNotEmpty()) setRequestProperty("Authorization","Bearer $authToken")
            if (signed) {
                setRequestProperty("X-Signature",signature)
                setRequestProperty("X-Timestamp",currentTimeSeconds.toString())
                setRequestProperty("X-Nonce",nonce)
                setRequestProperty("X-Client-Clock-Drift",clockDriftSec.toString())
                setRequestProperty("X-Signature-Version","2")
                setRequestProperty("X-Body-SHA256",bodyHash)
            }
            // Getting outputStream sends the request body, and responseCode then waits for the
            // reply.
            doOutput = true
            OutputStreamWriter(this.outputStream, Charsets.UTF_8).use {
                it.write(body)
            }
            val statusCode = responseCode
            // Non-2xx replies are read from errorStream, which may be null and then yields empty
            // text.
            val stream = if (statusCode in 200..299) inputStream else errorStream
            var text: String = stream?.let { BufferedReader(InputStreamReader(it, Charsets.UTF_8), 8192) }?.use { it.readText() }.orEmpty()
            // Encrypted configuration payloads
            if (statusCode in 200..299 && path.startsWith("/api/v1/app/") && text.startsWith("HM2.")) {
                text = NativeLib(context).decryptSessionData(text, dynamicSecretKey)
                if (text.isBlank()) throw IllegalStateException("Không thể giải mã phản hồi cấu hình.")
            }
            // The retry passes allowClockRetry = false, so a second CLOCK_SKEW reply is returned
            // as it is instead of looping.
            if (statusCode == 401 && signed && allowClockRetry && text.contains("CLOCK_SKEW")) {
                clockSynced = false
                withContext(Dispatchers.IO) { syncServerClock(baseUrl) }
                return postJson(context, baseUrl, path, body, signed, false)
            }
            // The session is cleared, but the 401 reply is still returned to the caller.
            if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && signed && (text.contains("SESSION_EXPIRED") || text.contains("Session invalid or revoked") || text.contains("INVALID_SIGNATURE"))) clearSession()
            if (statusCode !in 200..299) {
                val location = getHeaderField("Location") ?: ""
                // Same-host https redirect path, otherwise a marker value
                val redirectPath = runCatching {
                    val uri = URI(location)
                    if (uri.scheme.equals("https", ignoreCase = true) && uri.host.equals(URI(baseUrl).host, ignoreCase = true)) {
                        val redirectTarget = uri.path
                        if (!redirectTarget.isBlank()) redirectTarget else "/"
                    } else "external-or-invalid"
                }.getOrDefault("external-or-invalid")
                // A 3xx becomes a fixed JSON error body with the original status code; other
                // non-2xx replies keep the server text.
                if (statusCode in 300..399) return ApiResponse("{\"status\":\"error\",\"code\":\"HTTP_REDIRECT\",\"message\":\"API server returned an unexpected redirect\"}",statusCode)
            } else if (signed && !text.isBlank()) {
                // Store a refreshed token when the server sends one
                try {
                    // Only the token and its expiry are replaced, under the keys jwt_token and
                    // session_expires_at; the secret is kept, and parse errors are ignored so the
                    // reply still returns.
                    val data = JSONObject(text).optJSONObject("data")
                    val newToken = data?.optString("jwt_token") ?: ""
                    if (!newToken.isBlank()) {
                        val expiresAt = data?.optLong("session_expires_at", 0L) ?: 0L
                        val editor = prefs.edit()
                        editor.putString("jwt_token", newToken)
                        editor.putLong("session_expires_at", expiresAt)
                        editor.apply()
                    }
                } catch (e: Exception) {
                }
            }
            // A blank body is reported as null together with the status code.
            ApiResponse(if (text.isBlank()) null else text, statusCode)
        }
    }

    /**
     * The server address: the JVM system property galvavel.server.url when set (e.g.
     * http://127.0.0.1:PORT), otherwise the literal the calling site passes.
     */
    fun serverUrl(default: String): String = System.getProperty("galvavel.server.url").orEmpty().ifBlank { default }

    /**
     * Sets the signing clock from the Date header that every answer of the server carries. An
     * answer without one leaves the clock unsynced, so requests keep the device time.
     */
    fun syncServerClock(baseUrl: String) {
        // Requests the server root with the connection's default method; only the Date header of
        // the reply is used.
        val connection = URL(baseUrl.trimEnd('/') + "/").openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            // Reading responseCode performs the request, and the Date header can be read after it.
            connection.responseCode
            val serverSeconds = connection.date / 1000
            // connection.date is 0 when the header is missing, which gives 0 seconds here.
            if (serverSeconds <= 0L) return
            serverTimeBase = serverSeconds
            clockBaseSeconds = serverSeconds
            syncElapsedMillis = SystemClock.elapsedRealtime()
            clockSynced = true
        } finally {
            connection.disconnect()
        }
    }

    /**
     * With SupervisorJob, one failed account request does not cancel the others launched on this
     * scope.
     */
    private val accountScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Registers an e-mail account; the callback gets the reply body, or null and the error. */
    fun registerAccount(context: Context, email: String, password: String, phone: String, callback: (String?, Any?) -> Unit) {
        // Returns at once; the callback runs later on an IO thread.
        accountScope.launch {
            openAccount(context, "register", "/api/v1/auth/register", callback) {
                put("email", email)
                put("password", password)
                put("phone", phone)
            }
        }
    }

    /** Opens a guest account for this device; the callback gets the reply body, or null and the error. */
    fun createGuestAccount(context: Context, callback: (String?, Any?) -> Unit) {
        accountScope.launch { openAccount(context, "guest", "/api/v1/auth/guest", callback) {} }
    }

    // A challenge for the purpose, then the account request with the device fields.
    private suspend fun openAccount(context: Context, purpose: String, path: String, callback: (String?, Any?) -> Unit, fields: JSONObject.() -> Unit) {
        // runCatching wraps every step, including the challenge, so the callback gets either the
        // result and null or null and the exception.
        val reply = runCatching {
            // The system property, when set, replaces the literal address.
            val baseUrl = serverUrl("https://apk.example").trimEnd('/')
            val deviceId = NativeLib(context).getDeviceId(context)
            val challenge = AuthActivity.requestChallenge(context, baseUrl, purpose, deviceId)
            val body = JSONObject().apply {
                put("deviceId", deviceId)
                put("deviceModel", Build.MANUFACTURER + " " + Build.MODEL)
                // A null versionName is sent as an empty string.
                put("appVersion", context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "")
                put("appPackage", context.packageName)
                put("appCertSha256", getAppCertSha256(context))
                if (challenge.isNotBlank()) put("challenge", challenge)
                // The caller's fields are applied last, so they can add fields or overwrite the
                // device fields above.
                fields()
            }
            sendAuthRequest(context, baseUrl, path, body.toString())
        }
        callback(reply.getOrNull(), reply.exceptionOrNull())
    }
}
