// Stand-in for the app configuration GraphQL server (releases, personas, components, menus): the `release` and
// `persona` operations, answered from stubs/server/data/config.json.
package com.vallavel.alliance.server

import com.google.gson.Gson
import graphql.schema.DataFetcher
import graphql.schema.idl.RuntimeWiring
import java.io.File

@Suppress("UNCHECKED_CAST")
class ConfigServer(data: File = File("stubs/server/data/config.json")) :
    GraphQLStandIn(File("stubs/server/data/config.graphqls"), "/config/graphql") {
    /** The releases by id, as read from the data file; tests may change them. */
    val releases: MutableMap<String, MutableMap<String, Any?>> =
        (Gson().fromJson(data.readText(), Map::class.java)["releases"] as Map<String, Map<String, Any?>>)
            .mapValues { it.value.toMutableMap() }.toMutableMap()

    fun release(id: String?): MutableMap<String, Any?>? = releases[id]

    fun personas(releaseId: String?): List<MutableMap<String, Any?>> =
        (release(releaseId)?.get("personas") as List<MutableMap<String, Any?>>?) ?: emptyList()

    fun persona(releaseId: String?, lookupKey: String?): MutableMap<String, Any?>? =
        personas(releaseId).firstOrNull { it["lookup_key"] == lookupKey }

    override fun RuntimeWiring.Builder.wire() {
            type("Query") { query ->
                query.dataFetcher("getRelease", DataFetcher { release(it.getArgument("releaseId")) })
                query.dataFetcher("getGlobalComponents", DataFetcher { release(it.getArgument("releaseId"))?.get("global_components") })
                query.dataFetcher("getAllPersonas", DataFetcher { personas(it.getArgument("releaseId")) })
                query.dataFetcher("getSinglePersona", DataFetcher { persona(it.getArgument("releaseId"), it.getArgument("personaLookupKey")) })
                query.dataFetcher("getSinglePersonaComponents", DataFetcher { persona(it.getArgument("releaseId"), it.getArgument("personaLookupKey"))?.get("components") })
                query.dataFetcher("getSinglePersonaMenu", DataFetcher { persona(it.getArgument("releaseId"), it.getArgument("personaLookupKey"))?.get("menu") })
            }
    }
}
