// Stand-in for the live-games REST server of the game player: GET /livegames answers the team's current game
// (stubs/server/data/gameplayer/livegames.json, with {base} as this server's URL) for a known team code, and
// 404 for any other; the stream URL it names is served by this server too (a playlist that never finishes).
package gameplayer

import standin.Reply
import standin.Request
import standin.StandInServer
import java.io.File

class LiveGamesServer(private val teamCode: String) : StandInServer() {
    private var base = ""

    fun startServer(): String = start().also { base = it }

    override fun handle(request: Request): Reply {
        val query = request.query.orEmpty().split("&").associate { it.substringBefore("=") to it.substringAfter("=", "") }
        return when {
            request.path == "/livegames" && query["teamCode"].equals(teamCode, ignoreCase = true) ->
                Reply(200, File("stubs/server/data/gameplayer/livegames.json").readText().replace("{base}", base))
            request.path == "/livegames" -> Reply(404, "{\"error\":\"no game for this team\"}")
            request.path.endsWith(".m3u8") -> Reply(200, "#EXTM3U\n#EXT-X-TARGETDURATION:6\n", "application/vnd.apple.mpegurl")
            else -> Reply(404, "")
        }
    }
}
