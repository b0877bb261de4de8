// Stand-in for the HiveMind REST service: GET getConfigurationLastUpdated/<releaseId> answers when each release's
// configuration last changed (stubs/server/data/hivemind.json), POST getTags stores the posted user and answers the
// personalisation tags that the user's attributes earn.
package com.vallavel.alliance.server

import com.google.gson.Gson
import java.io.File
import java.net.InetAddress
import java.util.Collections
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

@Suppress("UNCHECKED_CAST")
class HiveMindServer(data: File = File("stubs/server/data/hivemind.json")) : AutoCloseable {
    private val gson = Gson()
    private val content = gson.fromJson(data.readText(), Map::class.java) as Map<String, Any?>

    /** releaseId to {"lastUpdated", "shouldForceUpdate"}; tests may change them. */
    val releases: MutableMap<String, MutableMap<String, Any?>> =
        (content["releases"] as Map<String, Map<String, Any?>>).mapValues { it.value.toMutableMap() }.toMutableMap()

    /** Attribute name ("always", or a userAttributes flag such as "loggedIn") to the tags it earns. */
    private val tagRules = content["tags"] as Map<String, List<String>>

    /** The bodies of the getTags calls received, in order. */
    val tagRequests: MutableList<Map<String, Any?>> = Collections.synchronizedList(mutableListOf())

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        start(InetAddress.getByName("127.0.0.1"), 0)
    }

    /** The endpoint the app appends "/getTags" and "/getConfigurationLastUpdated/<id>" to. */
    val url: String = server.url("/hivemind").toString()

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: return MockResponse().setResponseCode(404)
        return when {
            request.method == "GET" && path.startsWith("/hivemind/getConfigurationLastUpdated/") -> {
                val release = releases[path.substringAfterLast('/')] ?: return MockResponse().setResponseCode(404)
                json(release)
            }
            request.method == "POST" && path == "/hivemind/getTags" -> {
                val body = gson.fromJson(request.body.readUtf8(), Map::class.java) as Map<String, Any?>
                tagRequests.add(body)
                val attributes = (body["appUser"] as Map<String, Any?>?)?.get("userAttributes") as Map<String, Any?>? ?: emptyMap()
                val tags = tagRules.filterKeys { it == "always" || attributes[it] == true }.values.flatten()
                json(mapOf("tags" to tags))
            }
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun json(value: Any) = MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(value))

    fun shutdown() = server.shutdown()

    override fun close() = shutdown()
}
