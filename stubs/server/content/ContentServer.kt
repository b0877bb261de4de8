// Stand-in for the content GraphQL server (media, games, seasons, players, persons, marketing cards): the app's
// eleven content operations, answered from stubs/server/data/content.json ({base} is this server's URL) by each root
// field's arguments; it also hosts the photos (GET /photos/<name>.png: the placeholder in stubs/server/data/photos).
package com.vallavel.alliance.server

import com.google.gson.Gson
import graphql.schema.Coercing
import graphql.schema.DataFetcher
import graphql.schema.DataFetchingEnvironment
import graphql.schema.GraphQLScalarType
import graphql.schema.idl.RuntimeWiring
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

@Suppress("UNCHECKED_CAST")
class ContentServer(data: File = File("stubs/server/data/content.json")) :
    GraphQLStandIn(File("stubs/server/data/content.graphqls"), "/content/graphql") {

    /** Each list ("media", "games", "seasons", "players", "persons", "marketingCardGroups") as read; tests may change them. */
    val lists: Map<String, MutableList<Map<String, Any?>>> =
        (Gson().fromJson(data.readText().replace("{base}", base), Map::class.java) as Map<String, List<Map<String, Any?>>>)
            .mapValues { it.value.toMutableList() }

    /** The items of a list whose fields equal every argument that is a field of theirs (null arguments match all). */
    private fun matching(list: String, env: DataFetchingEnvironment, vararg fields: String): List<Map<String, Any?>> =
        lists.getValue(list).filter { item -> fields.all { env.getArgument<Any?>(it)?.let { value -> item[it] == value } ?: true } }

    override fun serve(request: RecordedRequest): MockResponse =
        if (request.method == "GET" && request.path?.startsWith("/photos/") == true)
            MockResponse().setHeader("Content-Type", "image/png")
                .setBody(Buffer().write(File("stubs/server/data/photos/placeholder.png").readBytes()))
        else super.serve(request)

    private fun connection(items: List<Map<String, Any?>>) = mapOf("items" to items, "nextToken" to null)

    private fun flag(env: DataFetchingEnvironment, field: String, op: String): Boolean? =
        ((env.getArgument<Map<String, Any?>>("filter")?.get(field)) as Map<String, Any?>?)?.get(op) as Boolean?

    override fun RuntimeWiring.Builder.wire() {
        // Unlike the AWSDateTime scalar of AWS AppSync, which rejects any value that is not an ISO
        // 8601 date-time, this scalar passes whatever value is stored through without checking it.
        scalar(GraphQLScalarType.newScalar().name("AWSDateTime").coercing(object : Coercing<Any, Any> {
            // Dates go out as stored (ISO-8601 strings); graphql-java has no default for a custom scalar.
            @Deprecated("graphql-java calls this form by default") override fun serialize(dataFetcherResult: Any): Any = dataFetcherResult
        }).build())
        type("Query") { query ->
            query.dataFetcher("listAllMedia", DataFetcher { env ->
                connection(matching("media", env, "leagueCode", "teamCode", "languageCode").filter { tagged(it, env.getArgument("filterByTag")) })
            })
            query.dataFetcher("listMedia", DataFetcher { env ->
                connection(matching("media", env, "mediaType", "leagueCode", "teamCode", "languageCode").filter { tagged(it, env.getArgument("filterByTag")) })
            })
            query.dataFetcher("getMedia", DataFetcher { env -> matching("media", env, "mediaType", "leagueCode", "teamCode", "id").firstOrNull() })
            query.dataFetcher("getGame", DataFetcher { env -> matching("games", env, "leagueCode", "id").firstOrNull() })
            query.dataFetcher("listGames", DataFetcher { env ->
                val team = env.getArgument<String?>("teamCode")
                val noByes = flag(env, "isBye", "ne") == true
                connection(matching("games", env, "leagueCode")
                    .filter { team == null || it["teamOneCode"] == team || it["teamTwoCode"] == team }
                    .filter { !noByes || it["isBye"] != true })
            })
            query.dataFetcher("listSeasons", DataFetcher { env ->
                val active = flag(env, "active", "eq")
                connection(matching("seasons", env, "leagueCode").filter { active == null || it["active"] == active })
            })
            query.dataFetcher("listMarketingCardGroups", DataFetcher { env ->
                val tags = env.getArgument<List<String?>?>("tags").orEmpty()
                connection(matching("marketingCardGroups", env, "componentLookupKey", "personaLookupKey", "languageCode")
                    .filter { group -> (group["tags"] as List<String>?).let { it.isNullOrEmpty() || it.any { tag -> tag in tags } } })
            })
            query.dataFetcher("getPerson", DataFetcher { env -> matching("persons", env, "leagueCode", "teamCode", "id", "personType").firstOrNull() })
            query.dataFetcher("listPersons", DataFetcher { env -> connection(matching("persons", env, "leagueCode", "teamCode", "personType")) })
            query.dataFetcher("getPlayer", DataFetcher { env -> matching("players", env, "leagueCode", "teamCode", "id").firstOrNull() })
            query.dataFetcher("listPlayers", DataFetcher { env -> connection(matching("players", env, "leagueCode", "teamCode")) })
        }
        type("Game") { game ->
            game.dataFetcher("decorations", DataFetcher { env ->
                val persona = (env.getArgument<Map<String, Any?>>("personaLookupKey"))?.get("eq")
                val source = env.getSource<Map<String, Any?>>()!!
                connection((source["decorations"] as List<Map<String, Any?>>?).orEmpty().filter { persona == null || it["personaLookupKey"] == persona })
            })
        }
    }

    private fun tagged(item: Map<String, Any?>, tag: String?) = tag == null || (item["tags"] as List<*>?)?.contains(tag) == true
}
