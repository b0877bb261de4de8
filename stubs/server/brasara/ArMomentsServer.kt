/*
 * Stand-in for the AR SDK's moments API and asset host (the real services can't be had).
 * On 127.0.0.1 and a free port, over HTTPS with the self-signed certificate in
 * stubs/server/data/brasara/server.p12 (the SDK only speaks HTTPS), it serves
 * GET /ix/games/{gameKey}/ar-moments/android?productName=... from games/{gameKey}.json, with the
 * asset URLs pointing back at itself, gzipped when the client asks for it, and 404 for an unknown
 * game; and GET /assets/... with a placeholder file of the requested type (glb, png or mp4).
 * Like standin.StandInServer it uses the JDK's server, here its HTTPS variant.
 */
package brasara

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPOutputStream
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

class ArMomentsServer(private val dataDir: File = File("stubs/server/data/brasara")) : AutoCloseable {
    private var https: HttpsServer? = null
    private val requests = CopyOnWriteArrayList<String>()

    /** The API host to give the SDK (its staging and production URL settings). */
    lateinit var origin: String
        private set

    private val sslContext: SSLContext by lazy {
        val keyStore = KeyStore.getInstance("PKCS12").apply {
            File(dataDir, "server.p12").inputStream().use { load(it, PASSWORD) }
        }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, PASSWORD) }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
        SSLContext.getInstance("TLS").apply { init(keys.keyManagers, trust.trustManagers, null) }
    }

    /** Lets HttpsURLConnection (which the SDK uses) trust this server's certificate. */
    fun trustForHttpsUrlConnection() {
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.socketFactory)
    }

    fun start(): ArMomentsServer {
        val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.httpsConfigurator = HttpsConfigurator(sslContext)
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
        https = server
        origin = "https://127.0.0.1:${server.address.port}"
        return this
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        requests += path
        val game = Regex("/ix/games/([^/]+)/ar-moments/android").matchEntire(path)
        val file = when {
            exchange.requestMethod != "GET" -> null
            game != null -> File(dataDir, "games/${game.groupValues[1]}.json")
            path.startsWith("/assets/") -> File(dataDir, "assets/placeholder." + path.substringAfterLast('.'))
            else -> null
        }
        if (file == null || !file.isFile) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        var bytes = if (game != null) file.readText().replace("{origin}", origin).toByteArray() else file.readBytes()
        if (exchange.requestHeaders.getFirst("Accept-Encoding")?.contains("gzip") == true) {
            bytes = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(bytes) } }.toByteArray()
            exchange.responseHeaders.add("Content-Encoding", "gzip")
        }
        exchange.responseHeaders.add("Content-Type", if (game != null) "application/json" else "application/octet-stream")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** The paths requested so far. */
    fun requestedPaths(): List<String> = requests.toList()

    override fun close() {
        https?.stop(0)
    }

    companion object {
        private val PASSWORD = "brasara".toCharArray()
    }
}
