/*
 * Stand-in for the multi-view SDK's content API (the real service can't be had). Point the SDK's
 * CONTENT_API_BASE_URL preference at start()'s URL. Every call must carry the signed headers the client
 * sends: Authorization "VZM v1:<millis>:<Base64 HMAC-SHA256(apikey + millis)>" keyed by the secret of
 * x-vzm-apikey (the client build holds no ids, so the empty id with the empty secret), else 401.
 * Game data comes from stubs/server/data/vzmve/games/<gameKey>/ ({base} is this server's URL); an
 * unknown game is 404. Tokens are issued per request; uploaded debug logs are kept and served back at
 * the URL the upload answers; QoS reports are kept in [qosReports].
 */
package vzmve

import standin.Reply
import standin.Request
import standin.StandInServer
import java.io.File
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class ContentApiServer(private val dataDir: File = File("stubs/server/data/vzmve")) : StandInServer() {
    private var base = ""
    private val secrets = mapOf("" to "")
    private val files = ConcurrentHashMap<String, String>()
    val qosReports = CopyOnWriteArrayList<String>()

    fun startServer(): String = start().also { base = it }

    override fun handle(request: Request): Reply {
        val path = request.path.trimStart('/')
        if (path == "speed-test.txt") return Reply(200, "0".repeat(64 * 1024), "text/plain")
        if (path.startsWith("files/")) return files[path]?.let { Reply(200, it, "text/plain") } ?: Reply(404, "")
        if (!isSigned(request)) return Reply(401, "{\"error\":\"bad signature\"}")
        val query = request.query.orEmpty().split("&").filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }
        val segments = path.split("/")
        return when {
            path.startsWith("nfl/v2/bootstrap/") -> game(segments[3], "bootstrap.json")
            path.startsWith("nfl/v1/games/") && segments.size == 5 -> when (segments[4]) {
                "game-state" -> game(segments[3], "game-state.json")
                "big-plays" -> game(segments[3], "big-plays.json")
                "portal-assets" -> portalAssets(segments[3], query["product"])
                else -> Reply(404, "")
            }
            path == "nfl/v3/tokens/phenix/authentication" -> authenticationToken(query)
            path == "nfl/v3/tokens/phenix/streaming" -> streamingTokens(query)
            path == "nfl/v1/files/device-debug-logs" && request.method == "POST" -> upload(request)
            path == "verizon/v1/qos/replay" && request.method == "POST" -> {
                qosReports += request.body
                Reply(200, "{\"result\":\"OK\"}")
            }
            else -> Reply(404, "")
        }
    }

    private fun isSigned(request: Request): Boolean {
        val parts = request.header("Authorization")?.split(":") ?: return false
        val secret = secrets[request.header("x-vzm-apikey")] ?: return false
        if (parts.size != 3 || parts[0] != "VZM v1") return false
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(secret.toByteArray().takeIf { it.isNotEmpty() } ?: byteArrayOf(0), "HmacSHA256"))
        val expected = Base64.getEncoder().encodeToString(mac.doFinal((request.header("x-vzm-apikey") + parts[1]).toByteArray()))
        return parts[2] == expected
    }

    private fun gameFile(gameKey: String, name: String) = File(dataDir, "games/$gameKey/$name").takeIf { it.isFile }

    private fun game(gameKey: String, name: String): Reply =
        gameFile(gameKey, name)?.let { Reply(200, it.readText().replace("{base}", base)) }
            ?: Reply(404, "{\"error\":\"unknown game\"}")

    private fun portalAssets(gameKey: String, product: String?): Reply {
        val file = gameFile(gameKey, "portal-assets.json") ?: return Reply(404, "{\"error\":\"unknown game\"}")
        val assets = com.google.gson.JsonParser.parseString(file.readText().replace("{base}", base)).asJsonArray
            .filter { asset -> asset.asJsonObject.get("club")?.asString.let { it == null || it.equals(product, ignoreCase = true) } }
        return Reply(200, com.google.gson.JsonArray().apply { assets.forEach { add(it) } }.toString())
    }

    private fun bootstrap(gameKey: String) =
        gameFile(gameKey, "bootstrap.json")?.let { com.google.gson.JsonParser.parseString(it.readText()).asJsonObject }

    private fun authenticationToken(query: Map<String, String>): Reply {
        val eventId = query["eventId"] ?: return Reply(400, "{\"error\":\"eventId\"}")
        bootstrap(eventId) ?: return Reply(404, "{\"error\":\"unknown game\"}")
        val token = "auth-" + UUID.randomUUID()
        return Reply(200, "{\"authenticationToken\":\"$token\",\"expiresAt\":${System.currentTimeMillis() + 3_600_000},\"pCastUri\":\"${base}pcast\"}")
    }

    /** One token per channel of the venue the caller is in (eventLocationMatch) or out of, bound to the session. */
    private fun streamingTokens(query: Map<String, String>): Reply {
        val sessionId = query["sessionId"]?.takeIf { it.isNotEmpty() } ?: return Reply(400, "{\"error\":\"sessionId\"}")
        val bootstrap = bootstrap(query["eventId"] ?: "") ?: return Reply(404, "{\"error\":\"unknown game\"}")
        val venue = if (query["eventLocationMatch"] == "true") "inStadium" else "outOfStadium"
        val expiresAt = System.currentTimeMillis() + 3_600_000
        val tokens = bootstrap.getAsJsonObject("phenix").getAsJsonObject(venue).getAsJsonArray("channels").map {
            val alias = it.asJsonObject.get("alias").asString
            "{\"streamingToken\":\"stream-$alias-$sessionId\",\"videoOnlyStreamingToken\":\"video-$alias-$sessionId\",\"channelAlias\":\"$alias\",\"expiresAt\":$expiresAt}"
        }
        return Reply(200, tokens.joinToString(",", "[", "]"))
    }

    /** Keeps the multipart part named "file" under its file name and answers its URL. */
    private fun upload(request: Request): Reply {
        val boundary = request.header("Content-Type")?.substringAfter("boundary=", "")?.takeIf { it.isNotEmpty() }
            ?: return Reply(400, "{\"error\":\"not multipart\"}")
        val part = request.body.split("--$boundary").firstOrNull { it.contains("name=\"file\"") }
            ?: return Reply(400, "{\"error\":\"no file part\"}")
        val fileName = Regex("filename=\"([^\"]+)\"").find(part)?.groupValues?.get(1) ?: return Reply(400, "{\"error\":\"no file name\"}")
        val key = "files/$fileName"
        files[key] = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        return Reply(200, "{\"url\":\"$base$key\"}")
    }
}
