/*
 * Downloads a URL into a file and returns the final URL with a merged cookie string. The whole
 * transfer runs on the IO dispatcher: the connection follows redirects and sends the given cookie
 * if it is not blank, and the body is copied into targetFile chunk by chunk. After each chunk the
 * code switches to the main dispatcher to report progress, but only when both views are given.
 * Set-Cookie headers are read after the body has been consumed.
 */
package unnamed

import android.widget.TextView
import com.google.android.material.progressindicator.LinearProgressIndicator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * A status outside 200..299 throws IllegalStateException instead of returning null, so callers
 * only ever get a result or an exception. Without views no progress is shown.
 */
suspend fun downloadFile(url: String, initialCookie: String, targetFile: File, progressIndicator: LinearProgressIndicator?, badgeText: TextView?): CookieResult? = withContext(Dispatchers.IO) { val connection = URL(url).openConnection() as HttpURLConnection; connection.instanceFollowRedirects=true; connection.connectTimeout=30_000; connection.readTimeout=120_000; connection.setRequestProperty("User-Agent","Mozilla/5.0 (Android) ModCenter"); if(initialCookie.isNotBlank()) connection.setRequestProperty("Cookie", initialCookie); val code=connection.responseCode; if(code !in 200..299){ error("HTTP ${connection.responseCode}") }
                    val contentLength=connection.contentLength
                    var downloaded=0L
                    // Megabytes with two decimals, for example 1,572,864 bytes gives "1.50".
                    connection.inputStream.use { input -> targetFile.outputStream().use { output -> val buffer=ByteArray(DEFAULT_BUFFER_SIZE); while(true){ val read=input.read(buffer); if(read==-1) break; output.write(buffer,0,read); downloaded+=read; val downloadedFormatted=String.format(Locale.US, "%.2f", downloaded /1_048_576.0)
                    // With a known length, progress is a percent, for example 524,288 of 2,097,152
                    // bytes gives 25. A length of 0 or less (unknown) shows only the downloaded
                    // megabytes.
                    if(progressIndicator!=null && badgeText!=null){ if(contentLength>0){ val percent=(downloaded*100/contentLength).toInt(); val totalFormatted=String.format(Locale.US, "%.2f",contentLength/1_048_576.0); withContext(Dispatchers.Main){ ProgressUiUpdate(progressIndicator,percent,badgeText,downloadedFormatted,totalFormatted) } } else { withContext(Dispatchers.Main){ ButtonUpdateCoroutine(badgeText,downloadedFormatted) } } } } } }
                    val responseCookies=connection.headerFields["Set-Cookie"].orEmpty().map{it.trim()}.filter{it.isNotBlank()}
                    // Request cookies first, then the ones the server set, without duplicates
                    val mergedCookie=LinkedHashSet(initialCookie.split("; ").filter{it.isNotBlank()}+responseCookies).toList().joinToString("; ")
                    return@withContext CookieResult(connection.url.toString(),mergedCookie) }
