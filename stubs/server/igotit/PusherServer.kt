// Stand-in for the Pusher service that quadatro.support.IGIPusherManager's Pusher client connects to: a WebSocket
// endpoint on 127.0.0.1 (Java-WebSocket, which the Pusher client itself uses) speaking the channels protocol:
// connection, subscribe and unsubscribe, ping; trigger() sends an event to the sockets subscribed to its channel.
package igotit

import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import org.json.JSONObject

class PusherServer : WebSocketServer(InetSocketAddress("127.0.0.1", 0)) {
    private val channels = ConcurrentHashMap<WebSocket, MutableSet<String>>()
    private val started = CountDownLatch(1)

    /** Starts on a free port and returns it. */
    fun begin(): Int {
        isReuseAddr = true
        start()
        started.await(5, TimeUnit.SECONDS)
        return port
    }

    fun end() = stop(1000)

    fun isSubscribed(channel: String) = channels.values.any { channel in it }

    /** Sends the event to every socket subscribed to the channel; data goes as a JSON string, as Pusher sends it. */
    fun trigger(channel: String, event: String, data: JSONObject) {
        channels.filterValues { channel in it }.keys.forEach { it.send(message(event, channel, data.toString())) }
    }

    private fun message(event: String, channel: String?, data: String) =
        JSONObject().put("event", event).apply { channel?.let { put("channel", it) } }.put("data", data).toString()

    override fun onStart() = started.countDown()

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
        channels[conn] = ConcurrentHashMap.newKeySet()
        val socketId = "${conn.remoteSocketAddress.port}.${channels.size}"
        conn.send(message("pusher:connection_established", null, JSONObject().put("socket_id", socketId).put("activity_timeout", 120).toString()))
    }

    override fun onMessage(conn: WebSocket, text: String) {
        val json = JSONObject(text)
        val channel = json.optJSONObject("data")?.optString("channel")
        when (json.optString("event")) {
            "pusher:subscribe" -> {
                channels[conn]?.add(channel!!)
                conn.send(message("pusher_internal:subscription_succeeded", channel, "{}"))
            }
            "pusher:unsubscribe" -> channels[conn]?.remove(channel)
            "pusher:ping" -> conn.send(message("pusher:pong", null, "{}"))
        }
    }

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
        channels.remove(conn)
    }

    override fun onError(conn: WebSocket?, ex: Exception) {}
}
