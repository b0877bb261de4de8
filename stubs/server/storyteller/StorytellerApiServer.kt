// Stand-in for the Storyteller API that the com.torsano SDK calls (its real host is a placeholder in
// the code). Serves, from stubs/server/data/storyteller: stories.json (feed, by id, by page, by
// external id, search), clips.json (collections, followed categories' feed, one clip, search; both searches
// honour the sort and date-posted filters the app sends),
// polls.json / quizzes.json (by the ids asked), settings and no ads; answers 401 to an unknown API key and
// records what the SDK posts (interactions) in [StorytellerApiServer.posted].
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
import okhttp3.Interceptor
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress
import java.time.Duration
import java.time.Instant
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

    /**
     * Sends the SDK's calls to its placeholder host (api.service.example and its dev./staging. forms) here;
     * other hosts (media, tracking pixels) pass unchanged. Add it to the OkHttp builder the SDK's Retrofit uses.
     */
    val redirect = Interceptor { chain ->
        val request = chain.request()
        val url = server.url("/")
        if (!request.url.host.endsWith(PLACEHOLDER_HOST)) return@Interceptor chain.proceed(request)
        chain.proceed(request.newBuilder().url(request.url.newBuilder().scheme("http").host(url.host).port(url.port).build()).build())
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        if (request.getHeader(API_KEY_HEADER) !in apiKeys) return json(401, """{"message":"invalid api key"}""")
        val path = request.requestUrl?.encodedPath.orEmpty()
        if (request.method == "POST" || request.method == "PUT") {
            posted.add(path to request.body.readUtf8())
            return json(200, "{}")
        }
        if (path.startsWith("/api/app/stories")) return stories(request, path.removePrefix("/api/app/stories").trim('/'))
        if (path.startsWith("/api/app/clips/")) return clips(request, path.removePrefix("/api/app/clips/"))
        // The app registers no ad module, so clip and story ad calls get no ad (the SDK reads 204 as none).
        if (path.startsWith("/api/app/ads/")) return MockResponse().setResponseCode(204)
        val ids = request.requestUrl!!.queryParameter("ids")?.split(',').orEmpty()
        if (path == "/api/app/engagement/polls") return json(200, JsonArray(load("polls.json").filter { it.str("id") in ids }).toString())
        if (path == "/api/app/engagement/quizzes") return json(200, JsonArray(load("quizzes.json").filter { it.str("engagementUnitId") in ids }).toString())
        val file = File(dataDir, path.trim('/').replace('/', '_') + ".json")
        return if (file.isFile) json(200, file.readText()) else json(404, """{"message":"not found"}""")
    }

    private fun load(name: String) = Json.parseToJsonElement(File(dataDir, name).readText()).jsonArray.map { it.jsonObject }

    private fun JsonObject.str(key: String) = this[key]?.jsonPrimitive?.contentOrNull

    private fun JsonObject.categoryIds() = this["categories"]?.jsonArray.orEmpty().mapNotNull { it.jsonObject.str("externalId") }

    /**
     * Stories from stories.json: the feed (optionally by ids; the row sends its category ids there,
     * so an id matches a story's id or one of its categories), one story by id or page id, or a title search.
     */
    private fun stories(request: RecordedRequest, rest: String): MockResponse {
        val all = load("stories.json")
        val url = request.requestUrl!!
        val found: JsonElement? = when {
            rest.isEmpty() -> {
                val ids = url.queryParameter("storyIds")?.split(',')
                row(all.filter { ids == null || it.str("id") in ids || it.categoryIds().any { c -> c in ids } })
            }
            rest == "search" -> {
                val q = url.queryParameter("q").orEmpty()
                val found = all.filter { it.str("title").orEmpty().contains(q, ignoreCase = true) }
                row(found.searched(url.queryParameter("sort"), url.queryParameter("datePosted"), "timestamp"))
            }
            rest.startsWith("page/") -> all.firstOrNull { s -> s["pages"]!!.jsonArray.any { it.jsonObject.str("id") == rest.removePrefix("page/") } }
            rest.startsWith("external/") -> all.firstOrNull { it["metadata"]?.jsonObject?.str("externalId") == rest.removePrefix("external/") }
            else -> all.firstOrNull { it.str("id") == rest }
        }
        return if (found == null) json(404, """{"message":"not found"}""") else json(200, found.toString())
    }

    /**
     * Clips from clips.json: a collection's feed, the same feed kept to the categories named in
     * followedPlayers, a search over titles, tags and category names, or one clip by id.
     */
    private fun clips(request: RecordedRequest, rest: String): MockResponse {
        val data = Json.parseToJsonElement(File(dataDir, "clips.json").readText()).jsonObject
        val all = data["clips"]!!.jsonArray.map { it.jsonObject }.associateBy { it.str("id") }
        val url = request.requestUrl!!
        fun collection(id: String) = data["collections"]!!.jsonArray.map { it.jsonObject }.firstOrNull { it.str("id") == id }
        fun feed(feed: JsonObject, clips: List<JsonObject>) = JsonObject(
            feed - "id" + ("clips" to JsonArray(clips)) + ("checksum" to JsonPrimitive(clips.hashCode().toString()))
        )
        fun clipsOf(feed: JsonObject) = feed["clips"]!!.jsonArray.mapNotNull { all[it.jsonPrimitive.content] }
        val found: JsonElement? = when {
            rest.startsWith("collections/") -> collection(rest.removePrefix("collections/"))?.let { feed(it, clipsOf(it)) }
            rest.startsWith("following/") -> collection(rest.removePrefix("following/"))?.let { c ->
                val followed = url.queryParameter("followedPlayers")?.split(',').orEmpty()
                feed(c, clipsOf(c).filter { clip -> clip.categoryIds().any { it in followed } })
            }
            rest == "search" -> {
                val q = url.queryParameter("q").orEmpty()
                val words = { clip: JsonObject ->
                    listOfNotNull(clip.str("title")) + clip["tags"]?.jsonArray.orEmpty().map { it.jsonPrimitive.content } +
                        clip["categories"]?.jsonArray.orEmpty().mapNotNull { it.jsonObject.str("name") }
                }
                val found = all.values.filter { c -> words(c).any { it.contains(q, ignoreCase = true) } }
                feed(JsonObject(mapOf("feedTitle" to JsonPrimitive(q))), found.searched(url.queryParameter("sort"), url.queryParameter("dateFrom"), "date"))
            }
            else -> all[rest]
        }
        return if (found == null) json(404, """{"message":"not found"}""") else json(200, found.toString())
    }

    /**
     * Search results kept to those whose [dateKey] falls within [datePosted] (last24Hours, lastWeek, lastMonth,
     * lastYear before now; anything else keeps all) and ordered by [sort]: likes, shares (likeCount, shareCount)
     * or date, most first; relevance keeps the data's order.
     */
    private fun List<JsonObject>.searched(sort: String?, datePosted: String?, dateKey: String): List<JsonObject> {
        fun date(item: JsonObject) = item.str(dateKey)?.let { Instant.parse(it) }
        val window = mapOf("last24Hours" to 1L, "lastWeek" to 7L, "lastMonth" to 30L, "lastYear" to 365L)[datePosted]
        val since = window?.let { Instant.now().minus(Duration.ofDays(it)) }
        val recent = if (since == null) this else filter { date(it)?.isAfter(since) == true }
        fun count(key: String) = { item: JsonObject -> item.str(key)?.toLongOrNull() ?: 0L }
        return when (sort) {
            "likes" -> recent.sortedByDescending(count("likeCount"))
            "shares" -> recent.sortedByDescending(count("shareCount"))
            "date" -> recent.sortedByDescending { date(it) ?: Instant.MIN }
            else -> recent
        }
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
        const val PLACEHOLDER_HOST = "api.service.example"
    }
}
