// Base of the stand-in servers: a small HTTP server on 127.0.0.1 (the JDK's own, which Robolectric leaves
// uninstrumented, unlike OkHttp's MockWebServer whose shutdown stalls inside the sandbox).
package standin

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class Request(val method: String, val path: String, val query: String?, val headers: Map<String, String>, val body: String) {
    fun header(name: String): String? = headers[name.lowercase()]
}

class Reply(val code: Int, val body: String, val contentType: String = "application/json")

abstract class StandInServer {
    private var http: HttpServer? = null
    val requests = java.util.concurrent.CopyOnWriteArrayList<Request>()

    abstract fun handle(request: Request): Reply

    /** Starts on a free port and returns the base URL, ending in "/". */
    fun start(): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val request = Request(
                exchange.requestMethod, exchange.requestURI.rawPath, exchange.requestURI.rawQuery,
                exchange.requestHeaders.entries.associate { (k, v) -> k.lowercase() to v.first() },
                exchange.requestBody.readBytes().toString(Charsets.UTF_8),
            )
            requests += request
            val reply = try {
                handle(request)
            } catch (e: Exception) {
                Reply(500, "{\"error\":\"${e.message}\"}")
            }
            val bytes = reply.body.toByteArray()
            exchange.responseHeaders.add("Content-Type", reply.contentType)
            exchange.sendResponseHeaders(reply.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
            exchange.close()
        }
        server.start()
        http = server
        return "http://127.0.0.1:${server.address.port}/"
    }

    fun stop() {
        http?.stop(0)
    }
}
