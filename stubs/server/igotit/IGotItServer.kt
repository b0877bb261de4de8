// Stand-in for the I Got It marketplace REST API (the backend of quadatro.model.IGIManager): serves the events,
// items, filters and ads of stubs/server/data/igotit/marketplace.json, filters, sorts and pages items as asked,
// logs users in by ticketing id and records bids, which become the item's current bid and go out over the item's
// Pusher channel; raffle entries, discount redemptions and flash-auction entries are recorded. Purchases are a
// billing service, which is not rebuilt: where money changes hands the answer is always unpaid (402).
package igotit

import java.io.File
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject
import standin.Reply
import standin.Request
import standin.StandInServer

class IGotItServer(val pusher: PusherServer? = null, dataFile: File = File("stubs/server/data/igotit/marketplace.json")) : StandInServer() {
    val data = JSONObject(dataFile.readText())

    override fun handle(request: Request): Reply {
        val path = request.path.trim('/').split('/')
        val query = (request.query ?: "").split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        return when {
            path == listOf("sdk", "settings") -> ok(data.getJSONObject("settings"))
            path == listOf("users", "ticketing_login") -> {
                val id = JSONObject(request.body).optString("ticketing_id")
                if (id.isEmpty()) error(401, "Unknown ticketing id")
                else ok(JSONObject().put("user", JSONObject().put("id", "u-$id").put("name", "Fan $id").put("auth_token", "t-$id")))
            }
            path == listOf("users", "device_token") -> ok(JSONObject())
            path == listOf("users", "items") -> page(data.getJSONArray("my_items").toList(), query)
            path == listOf("users", "sales") -> ok(JSONObject().put("items", data.getJSONArray("my_sales")))
            path == listOf("events") -> ok(JSONObject().put("events", data.getJSONArray("events")))
            path == listOf("advertisements") -> ok(JSONObject().put("advertisements", data.getJSONArray("advertisements")))
            path.size == 3 && path[0] == "events" && path[2] == "items" -> page(items(path[1], query), query)
            path.size == 3 && path[0] == "events" && path[2] == "filters" -> {
                val all = items(path[1], emptyMap())
                fun values(key: String) = JSONArray(all.map { it.optString(key) }.filter { it.isNotEmpty() }.distinct())
                ok(JSONObject().put("categories", values("category")).put("players", values("player")).put("teams", values("team")))
            }
            path.size == 2 && path[0] == "items" -> item(path[1])?.let { ok(JSONObject().put("item", it)) } ?: error(404, "No such item")
            path.size == 3 && path[0] == "items" && path[2] == "watch" -> ok(JSONObject())
            path.size == 3 && path[0] == "items" && path[2] == "bids" -> bid(path[1], request)
            path.size == 3 && path[0] == "items" && path[2] == "purchase" -> openItem(path[1], request).second ?: unpaid()
            path.size == 3 && path[0] == "items" && path[2] == "raffle_entries" -> raffleEntry(path[1], request)
            path.size == 3 && path[0] == "items" && path[2] == "redemptions" -> redeem(path[1], request)
            path.size == 3 && path[0] == "items" && path[2] == "auction_entries" -> auctionEntry(path[1], request)
            path == listOf("settings") || path == listOf("more") -> Reply(200, "<html><body><h1>${path[0]}</h1></body></html>", "text/html")
            else -> error(404, "Not found")
        }
    }

    private fun JSONArray.toList() = (0 until length()).map { getJSONObject(it) }

    private fun item(id: String): JSONObject? =
        data.getJSONObject("items").let { all -> all.keys().asSequence().flatMap { all.getJSONArray(it).toList() } }.find { it.optString("id") == id }

    private fun items(eventId: String, query: Map<String, String>): List<JSONObject> {
        var items = data.getJSONObject("items").optJSONArray(eventId)?.toList() ?: emptyList()
        query["offer"]?.let { offer -> items = items.filter { it.optString("item_type") == offer } }
        for (key in listOf("category", "player", "team")) {
            query[key]?.let { value -> items = items.filter { it.optString(key) == value } }
        }
        return when (query["sort"]) {
            "price_asc" -> items.sortedBy { it.optDouble("price", 0.0) }
            "price_desc" -> items.sortedByDescending { it.optDouble("price", 0.0) }
            "closes_at_asc" -> items.sortedBy { it.optLong("closes_at") }
            else -> items
        }
    }

    private fun page(items: List<JSONObject>, query: Map<String, String>): Reply {
        val page = query["page"]?.toInt() ?: 1
        val perPage = query["per_page"]?.toInt() ?: 20
        val pages = maxOf(1, (items.size + perPage - 1) / perPage)
        val slice = items.drop((page - 1) * perPage).take(perPage)
        val pagination = JSONObject().put("current_page", page).put("total_pages", pages).put("next_page", if (page < pages) page + 1 else -1)
        return ok(JSONObject().put("items", JSONArray(slice)).put("pagination", pagination))
    }

    private fun bid(itemId: String, request: Request): Reply {
        val item = item(itemId) ?: return error(404, "No such item")
        if (item.optString("status") != "open") return error(422, "Bidding is closed")
        val price = JSONObject(request.body).getDouble("price")
        val current = item.getJSONObject("current_bid")
        if (!current.isNull("id") && price <= current.getDouble("price")) return error(422, "Bid must be higher than the current bid")
        val user = user(request) ?: return error(401, "Log in to bid")
        val bid = JSONObject().put("id", "b${requests.size}").put("price", price)
            .put("current_bid_number", current.optInt("current_bid_number") + 1).put("user", JSONObject().put("id", user))
        item.put("current_bid", bid)
        pusher?.trigger(item.getString("channel_name"), item.getString("channel_name") + "_bid_placed",
            JSONObject().put("data", JSONObject().put("bid", bid).put("item_status", item.getString("status"))))
        return ok(JSONObject().put("bid", bid))
    }

    private fun user(request: Request) = request.header("authorization")?.substringAfter("Bearer t-")?.let { "u-$it" }

    /** An open item the logged-in user may act on, or the error reply. */
    private fun openItem(itemId: String, request: Request): Pair<JSONObject?, Reply?> {
        val item = item(itemId) ?: return null to error(404, "No such item")
        if (user(request) == null) return null to error(401, "Log in first")
        if (item.optString("status") != "open") return null to error(422, "This item is closed")
        return item to null
    }

    private fun raffleEntry(itemId: String, request: Request): Reply {
        val (item, failed) = openItem(itemId, request)
        if (item == null) return failed!!
        if (item.optDouble("price", 0.0) > 0) return unpaid()
        item.put("raffle_joined_count", item.optInt("raffle_joined_count") + JSONObject(request.body).optInt("quantity", 1))
        return ok(JSONObject().put("item", item))
    }

    private fun redeem(itemId: String, request: Request): Reply {
        val (item, failed) = openItem(itemId, request)
        if (item == null) return failed!!
        return ok(JSONObject().put("redemption", JSONObject().put("code", "${item.getString("id")}-${user(request)}".uppercase())))
    }

    private fun auctionEntry(itemId: String, request: Request): Reply {
        val (item, failed) = openItem(itemId, request)
        if (item == null) return failed!!
        val auction = item.getJSONObject("current_auction")
        auction.put("joined_count", auction.optInt("joined_count") + 1)
        return ok(JSONObject().put("auction", auction))
    }

    private fun unpaid() = Reply(402, JSONObject().put("errors", JSONArray().put("Payment required")).put("payment_status", "unpaid").toString())

    private fun ok(json: JSONObject) = Reply(200, json.toString())

    private fun error(code: Int, message: String) = Reply(code, JSONObject().put("errors", JSONArray().put(message)).toString())
}
