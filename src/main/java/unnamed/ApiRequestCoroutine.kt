package unnamed

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A path without a leading slash gains one: "api/v1/x" becomes "/api/v1/x".
 */
suspend fun apiRequest(context: Context, path: String, baseUrl: String, body: String): Any? { val normalizedPath=if(path.startsWith("/"))path else "/$path"
    // Every path except the auth endpoints (logout excluded) is sent encrypted
    val encryptRequest=normalizedPath=="/api/v1/auth/logout"||!normalizedPath.startsWith("/api/v1/auth/")
    // Endpoints under /api/v1/app/ need a session before the request is sent.
    if(normalizedPath.startsWith("/api/v1/app/")) SessionClient.ensureSession(context,baseUrl)
    // The clock is synced only for encrypted requests, and only until clockSynced is set.
    if(encryptRequest && !SessionClient.clockSynced) withContext(Dispatchers.IO){ SessionClient.syncServerClock(baseUrl) }
    return SessionClient.postJson(context,baseUrl,normalizedPath,body,signed=encryptRequest,allowClockRetry=true) }

/**
 * The block SessionClient.sendRequestCallback runs on the IO dispatcher: [apiRequest] with the
 * arguments in the order given.
 */
class ApiRequestCoroutine(
    completion: kotlin.coroutines.Continuation<Any?>?,
    private val context: Context,
    private val path: String,
    private val baseUrl: String,
    private val body: String,
) : suspend (kotlinx.coroutines.CoroutineScope) -> ApiResponse {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): ApiResponse =
        apiRequest(context, path, baseUrl, body) as ApiResponse
}
