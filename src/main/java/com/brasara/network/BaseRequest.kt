/*
 * Base for HTTPS requests: subclasses choose the HTTP method and turn a successful response stream
 * into a T. Every execute path ends in dispatchRequest, which checks the shared cancel flag and
 * opens an instrumented connection built from ApiEnvironment defaults. It then hands success
 * bodies to the subclass or throws NetworkException.HttpError. executeSync retries socket
 * timeouts, executeAsync makes one attempt, and executeAsyncWithRetries falls back to executeSync
 * after an async timeout.
 */
package com.brasara.network

import android.net.TrafficStats
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.brasara.utils.IOUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.SocketTimeoutException
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream
import javax.net.ssl.HttpsURLConnection

abstract class BaseRequest<T>(
    val url: String,
    private val retryAttempts: Int,
    private val canceled: IOUtils.VolatileBoolReference? = null
) {

    protected enum class RequestMethod(val httpName: String) {
        HEAD("HEAD"), GET("GET")
    }

    protected val api: ApiEnvironment = ApiEnvironment()

    companion object {
        // Shared, unbounded pool used when a caller passes no executor; threads are created on
        // demand and reused.
        val defaultExecutor: ExecutorService = Executors.newCachedThreadPool()
        const val SOCKET_THREAD_TAG_ID: Int = 100000

    }

    protected abstract val method: RequestMethod

    /**
     * Called only for success statuses; the stream is already gunzipped when the server sent gzip,
     * and contentLength is -1 when the server gave none.
     */
    @Throws(NetworkException::class, IOException::class)
    abstract fun onSuccessInputStreamAvailable(
        stream: InputStream,
        responseCode: Int,
        contentLength: Int,
        lastModified: Long
    ): T

    @Throws(NetworkException::class, IOException::class)
    fun executeSync(): T {
        var attemptCount = 0
        while (true) {
            attemptCount++
            try {
                return dispatchRequest()
            } catch (e: Throwable) {
                // With retryAttempts = 2, attempts 1 and 2 swallow a timeout and attempt 3
                // rethrows; any non-timeout error is rethrown at once.
                if (attemptCount > retryAttempts || !isRecoverable(e)) {
                    throw e
                }
            }
        }
    }

    fun executeAsync(useExecutor: ExecutorService? = null): CompletableFuture<T> {
        val executor = useExecutor ?: defaultExecutor
        return CompletableFuture.supplyAsync({ dispatchRequest() }, executor)
    }


    fun executeAsyncWithRetries(useExecutor: ExecutorService? = null): CompletableFuture<T> {
        val executor = useExecutor ?: defaultExecutor
        return CompletableFuture.supplyAsync(
            { dispatchRequest() }, executor
        )
            .handle { asset, error ->
                if (error != null) {
                    // supplyAsync wraps the thrown exception, so the timeout appears as the cause;
                    // the retry runs executeSync on the completing thread with its own full retry
                    // budget.
                    if (error is CompletionException && error.cause is SocketTimeoutException) {
                        executeSync()
                    } else {
                        throw error
                    }
                } else {
                    asset
                }
            }
    }

    private fun isRecoverable(error: Throwable): Boolean {
        return error is SocketTimeoutException
    }

    @Throws(NetworkException::class, CancellationException::class, IOException::class)
    protected fun dispatchRequest(): T {
        // Cancellation is checked only here, before connecting; this check does not interrupt a
        // request already under way.
        if (canceled?.value == true) {
            throw CancellationException("Request was cancelled")
        }
        var urlConnection: HttpsURLConnection? = null
        urlConnection = makeConnection()
        try {
            TrafficStats.setThreadStatsTag(SOCKET_THREAD_TAG_ID)
            urlConnection.connect()
            val responseCode = urlConnection.responseCode
            if (isSuccess(urlConnection)) {
                // Only the exact encoding "gzip" is decompressed; a null encoding takes the plain
                // stream.
                var input = if (urlConnection.contentEncoding != "gzip") {
                    urlConnection.inputStream
                } else {
                    GZIPInputStream(urlConnection.inputStream)
                }
                return onSuccessInputStreamAvailable(
                    input,
                    responseCode,
                    urlConnection.contentLength,
                    urlConnection.lastModified
                ).also {
                    // Closes the stream after the subclass returns; if the subclass throws, this
                    // close is skipped and only disconnect in finally runs.
                    input.close()
                }
            } else {
                val errorStream = urlConnection.errorStream
                if (errorStream != null) {
                    // Includes the server's error body in the exception when one is available.
                    val errorResponse = readStringData(errorStream)
                    throw NetworkException.HttpError(url, responseCode, errorResponse)
                } else {
                    throw NetworkException.HttpError(url, responseCode)
                }
            }
        } finally {
            // Trying to make sure that the instance is recycled and will never be used again.
            urlConnection.disconnect()
        }
    }

    private fun makeConnection(): HttpsURLConnection {
        val urlConnection: HttpsURLConnection
        var url = URL(url)
        // The cast requires an https URL, because a plain http URL yields a connection that is not
        // HttpsURLConnection.
        urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpsURLConnection
        // Long milliseconds are narrowed to Int, e.g. 120000 for the default read timeout.
        urlConnection.readTimeout = api.readTimeout.toInt()
        urlConnection.connectTimeout = api.connectionTimeout.toInt()
        urlConnection.useCaches = api.useCache
        urlConnection.instanceFollowRedirects = false
        urlConnection.setRequestProperty("charset", api.charset.name())
        urlConnection.requestMethod = method.httpName

        // Forces instanceFollowRedirects to true.
        urlConnection.instanceFollowRedirects = true
        urlConnection.setRequestProperty("Accept-Encoding", "gzip")
        return urlConnection
    }

    private fun configureUrlConnection(urlConnection: HttpsURLConnection) {
    }

    private fun isSuccess(urlConnection: HttpsURLConnection): Boolean {
        // Both bounds are inclusive: with 200..299, 204 succeeds while 304 is treated as an error.
        return api.succeedHttpStatusCodes.first <= urlConnection.responseCode && urlConnection.responseCode <= api.succeedHttpStatusCodes.last
    }


    @Throws(IOException::class)
    protected fun readStringData(stream: InputStream): String {
        val buffer = ByteArrayOutputStream()
        val readBuffer = ByteArray(1024)
        var length = stream.read(readBuffer)
        while (length != -1) {
            buffer.write(readBuffer, 0, length)
            length = stream.read(readBuffer)
        }
        // Decodes as UTF-8 whatever charset is configured.
        return buffer.toString(StandardCharsets.UTF_8.name())
    }
}
