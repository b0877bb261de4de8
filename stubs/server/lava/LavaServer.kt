// Stand-in for the Lava API server (tokens, device, profile, tracking, inbox, micro-app pages), on this machine.
// Each new user's inbox starts with stubs/server/data/lava/inbox.json.
package lava

import com.google.gson.Gson
import com.google.gson.JsonObject
import standin.Reply
import standin.Request
import standin.StandInServer
import java.io.File
import java.time.Instant
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList

class LavaServer(private val appKey: String, var tokenLifetimeSeconds: Long = 3600) : StandInServer() {
    private val gson = Gson()
    private var issued = 0

    /** token -> user id */
    val tokens = mutableMapOf<String, String>()
    val profiles = mutableMapOf<String, JsonObject>()
    val tracked = CopyOnWriteArrayList<JsonObject>()
    val inbox = mutableMapOf<String, MutableList<JsonObject>>()
    var tokenRequests = 0

    private fun json(body: Any?, code: Int = 200) = Reply(code, if (body == null) "" else gson.toJson(body))

    private fun Request.json() = gson.fromJson(body, JsonObject::class.java)

    @Synchronized
    override fun handle(request: Request): Reply {
        val path = request.path
        if (path.startsWith("/microapps/")) return Reply(200, "<html><body>$path</body></html>", "text/html")
        if (path == "/v2/auth/token") return token(request)
        val user = tokens[request.header("Lava-User-Token")] ?: return json(mapOf("error" to "unauthorized"), 401)
        return when ("${request.method} $path") {
            "POST /v2/device" -> json(null)
            "PUT /v2/profile" -> json(request.json().also { profiles[user] = it })
            "GET /v2/profile" -> profiles[user]?.let { json(it) } ?: json(mapOf("error" to "no profile"), 404)
            "POST /v2/track" -> json(null).also { tracked += gson.fromJson(request.body, Array<JsonObject>::class.java) }
            "GET /v2/inbox" -> json(inbox[user].orEmpty())
            "PUT /v2/inbox/read" -> request.json().let { b -> update(user, b) { it.addProperty("read", b.get("read").asBoolean) } }
            "POST /v2/inbox/delete" -> update(user, request.json()) { inbox[user]?.remove(it) }
            else -> json(mapOf("error" to "not found"), 404)
        }
    }

    private fun update(user: String, body: JsonObject, change: (JsonObject) -> Unit): Reply {
        val ids = body.getAsJsonArray("ids").map { it.asString }.toSet()
        inbox[user].orEmpty().filter { it.get("id").asString in ids }.forEach(change)
        return json(null)
    }

    private fun token(request: Request): Reply {
        tokenRequests++
        if (request.header("Lava-App-Key") != appKey) return json(mapOf("error" to "bad app key"), 401)
        val body = request.json()
        val email = body.get("email")?.takeIf { !it.isJsonNull }?.asString
        val user = email ?: "anon-" + body.get("app_install_id").asString
        val claims = Base64.getUrlEncoder().withoutPadding().encodeToString(gson.toJson(mapOf("sub" to user)).toByteArray())
        val token = "h.$claims.${++issued}"
        tokens[token] = user
        // A new user's inbox starts with the messages in data/lava/inbox.json.
        inbox.getOrPut(user) { gson.fromJson(File("stubs/server/data/lava/inbox.json").readText(), Array<JsonObject>::class.java).toMutableList() }
        val expires = Instant.now().plusSeconds(tokenLifetimeSeconds).toString()
        return json(mapOf("token" to token, "expires_at" to expires, "user_id" to user))
    }
}
