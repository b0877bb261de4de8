// Stand-in for the Storyteller API that the com.torsano SDK calls (its real host is a placeholder in
// the code). Serves stories from stubs/server/data/storyteller/stories.json (feed, by id, by page,
// by external id, search) and the other JSON files there for the SDK's other GET paths,
// answers 401 to an unknown API key, and records what the SDK posts.
package storyteller

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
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
        if (path.startsWith("/api/app/stories")) return stories(request, path.removePrefix("/api/app/stories").trim('/'))
        val file = File(dataDir, path.trim('/').replace('/', '_') + ".json")
        return if (file.isFile) json(200, file.readText()) else json(404, """{"message":"not found"}""")
    }

    /** Stories from stories.json: the feed (optionally by ids), one story by id or page id, or a title search. */
    private fun stories(request: RecordedRequest, rest: String): MockResponse {
        val all = Json.parseToJsonElement(File(dataDir, "stories.json").readText()).jsonArray.map { it.jsonObject }
        fun JsonObject.str(key: String) = this[key]?.jsonPrimitive?.contentOrNull
        val url = request.requestUrl!!
        val found: JsonElement? = when {
            rest.isEmpty() -> {
                val ids = url.queryParameter("storyIds")?.split(',')
                row(all.filter { ids == null || it.str("id") in ids })
            }
            rest == "search" -> {
                val q = url.queryParameter("q").orEmpty()
                row(all.filter { it.str("title").orEmpty().contains(q, ignoreCase = true) })
            }
            rest.startsWith("page/") -> all.firstOrNull { s -> s["pages"]!!.jsonArray.any { it.jsonObject.str("id") == rest.removePrefix("page/") } }
            rest.startsWith("external/") -> all.firstOrNull { it["metadata"]?.jsonObject?.str("externalId") == rest.removePrefix("external/") }
            else -> all.firstOrNull { it.str("id") == rest }
        }
        return if (found == null) json(404, """{"message":"not found"}""") else json(200, found.toString())
    }

    private fun row(stories: List<JsonObject>) = JsonObject(
        mapOf(
            "enableReadUnreadOrdering" to JsonPrimitive(true),
            "stories" to JsonArray(stories),
            "checksum" to JsonPrimitive(stories.hashCode().toString()),
        )
    )

    private fun json(code: Int, body: String) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

    companion object {
        const val API_KEY_HEADER = "x-storyteller-api-key"
    }
}
