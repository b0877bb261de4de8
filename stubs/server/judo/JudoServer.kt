/*
 * Stand-in for the Judo experience host and its analytics ingest (the real services can't be had).
 * On 127.0.0.1 and a free port it serves each experience in stubs/server/data/judo as JSON at /<name>,
 * lists them at /sync, and records the analytics batches posted to /batch.
 */
package judo

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class JudoServer(private val dataDir: File = File("stubs/server/data/judo")) : AutoCloseable {
    private val server = MockWebServer()
    private val batches = LinkedBlockingQueue<String>()
    private val requests = LinkedBlockingQueue<RecordedRequest>()

    /** The domain to configure Judo with: this server's origin. */
    val domain: String
        get() = server.url("/").toString().trimEnd('/')

    fun start(): JudoServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val path = request.requestUrl?.encodedPath.orEmpty()
                return when {
                    request.method == "POST" && path == "/batch" -> {
                        batches.add(request.body.readUtf8())
                        MockResponse().setResponseCode(200)
                    }
                    path == "/sync" -> json(
                        dataDir.listFiles { f -> f.extension == "json" }.orEmpty().sorted()
                            .joinToString(",", "{\"experiences\":[", "]}") { "\"$domain/${it.nameWithoutExtension}\"" }
                    )
                    else -> File(dataDir, path.trim('/') + ".json").takeIf { it.isFile }
                        ?.let { json(it.readText()) } ?: MockResponse().setResponseCode(404)
                }
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    /** The next analytics batch posted, as JSON, or null if none comes within the timeout. */
    fun takeBatch(timeoutSeconds: Long = 5): String? = batches.poll(timeoutSeconds, TimeUnit.SECONDS)

    /** The next request received, or null if none comes within the timeout. */
    fun takeRequest(timeoutSeconds: Long = 5): RecordedRequest? = requests.poll(timeoutSeconds, TimeUnit.SECONDS)

    override fun close() = server.shutdown()

    private fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)
}
