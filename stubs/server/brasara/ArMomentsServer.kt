/*
 * Stand-in for the AR SDK's moments API and asset host (the real services can't be had).
 * On 127.0.0.1 and a free port, over HTTPS with the self-signed certificate in
 * stubs/server/data/brasara/server.p12 (the SDK only speaks HTTPS), it serves
 * GET /ix/games/{gameKey}/ar-moments/android?productName=... from games/{gameKey}.json, with the
 * asset URLs pointing back at itself, gzipped when the client asks for it, and 404 for an unknown
 * game; and GET /assets/... with a placeholder file of the requested type (glb, png or mp4).
 */
package brasara

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.util.concurrent.LinkedBlockingQueue
import java.util.zip.GZIPOutputStream
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

class ArMomentsServer(private val dataDir: File = File("stubs/server/data/brasara")) : AutoCloseable {
    private val server = MockWebServer()
    val requests = LinkedBlockingQueue<RecordedRequest>()

    /** The API host to give the SDK (its staging and production URL settings). */
    val origin: String
        get() = server.url("/").toString().trimEnd('/')

    private val sslContext: SSLContext by lazy {
        val keyStore = KeyStore.getInstance("PKCS12").apply {
            File(dataDir, "server.p12").inputStream().use { load(it, PASSWORD) }
        }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, PASSWORD) }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
        SSLContext.getInstance("TLS").apply { init(keys.keyManagers, trust.trustManagers, null) }
    }

    /** A socket factory that trusts this server; HttpsURLConnection uses it once [trustForHttpsUrlConnection] ran. */
    val clientSocketFactory: SSLSocketFactory
        get() = sslContext.socketFactory

    fun trustForHttpsUrlConnection() {
        HttpsURLConnection.setDefaultSSLSocketFactory(clientSocketFactory)
    }

    fun start(): ArMomentsServer {
        server.useHttps(sslContext.socketFactory, false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val path = request.requestUrl?.encodedPath.orEmpty()
                val game = Regex("/ix/games/([^/]+)/ar-moments/android").matchEntire(path)
                return when {
                    request.method != "GET" -> MockResponse().setResponseCode(405)
                    game != null -> File(dataDir, "games/${game.groupValues[1]}.json").takeIf { it.isFile }
                        ?.let { body(it.readText().replace("{origin}", origin).toByteArray(), "application/json", request) }
                        ?: MockResponse().setResponseCode(404).setBody("{\"error\":\"unknown game\"}")
                    path.startsWith("/assets/") -> File(dataDir, "assets/placeholder." + path.substringAfterLast('.'))
                        .takeIf { it.isFile }
                        ?.let { body(it.readBytes(), "application/octet-stream", request) }
                        ?: MockResponse().setResponseCode(404)
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    private fun body(bytes: ByteArray, type: String, request: RecordedRequest): MockResponse {
        val gzip = request.getHeader("Accept-Encoding")?.contains("gzip") == true
        val payload = if (gzip) Buffer().also { b -> GZIPOutputStream(b.outputStream()).use { it.write(bytes) } } else Buffer().write(bytes)
        return MockResponse().setHeader("Content-Type", type).apply { if (gzip) setHeader("Content-Encoding", "gzip") }.setBody(payload)
    }

    /** Assets currently requested, by path. */
    fun requestedPaths(): List<String> = requests.map { it.requestUrl?.encodedPath.orEmpty() }

    override fun close() = server.shutdown()

    companion object {
        private val PASSWORD = "brasara".toCharArray()
    }
}
