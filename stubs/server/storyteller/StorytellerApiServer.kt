// Stand-in for the Storyteller API that the com.torsano SDK calls (its real host is a placeholder in
// the code). Serves the JSON files under stubs/server/data/storyteller for the SDK's GET paths,
// answers 401 to an unknown API key, and records what the SDK posts.
package storyteller

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList

class StorytellerApiServer(
    private val dataDir: File = File("stubs/server/data/storyteller"),
) : Dispatcher() {
    private val server = MockWebServer()

    /** Bodies the SDK posted, in order, with their paths. */
    val posted: MutableList<Pair<String, String>> = CopyOnWriteArrayList()

    /** API keys the server accepts, from apiKeys.txt (one a line). */
    val apiKeys: Set<String> = File(dataDir, "apiKeys.txt").readLines().map { it.trim() }.filter { it.isNotEmpty() }.toSet()

    fun start(): StorytellerApiServer = apply {
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    /** The base URL the SDK's Retrofit is pointed at, e.g. http://127.0.0.1:1234 */
    val baseUrl: String get() = server.url("/").toString().trimEnd('/')

    fun stop() = server.shutdown()

    override fun dispatch(request: RecordedRequest): MockResponse {
        if (request.getHeader(API_KEY_HEADER) !in apiKeys) return json(401, """{"message":"invalid api key"}""")
        val path = request.requestUrl?.encodedPath.orEmpty()
        if (request.method == "POST" || request.method == "PUT") {
            posted.add(path to request.body.readUtf8())
            return json(200, "{}")
        }
        val file = File(dataDir, path.trim('/').replace('/', '_') + ".json")
        return if (file.isFile) json(200, file.readText()) else json(404, """{"message":"not found"}""")
    }

    private fun json(code: Int, body: String) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

    companion object {
        const val API_KEY_HEADER = "x-storyteller-api-key"
    }
}
