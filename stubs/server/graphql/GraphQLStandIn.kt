// Stand-in server helper: answers GraphQL POSTs ({query, variables, operationName}) on 127.0.0.1 by executing
// the app's own query documents with graphql-java against a schema file and the data fetchers each server wires;
// other requests go to the server's `serve` (files it hosts).
package com.vallavel.alliance.server

import com.google.gson.GsonBuilder
import graphql.ExecutionInput
import graphql.GraphQL
import graphql.schema.idl.RuntimeWiring
import graphql.schema.idl.SchemaGenerator
import graphql.schema.idl.SchemaParser
import java.io.File
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

abstract class GraphQLStandIn(schema: File, path: String) : AutoCloseable {
    private val gson = GsonBuilder().serializeNulls().create()

    /** Wires the data fetchers of the root fields. */
    protected abstract fun RuntimeWiring.Builder.wire()

    private val graphQL: GraphQL by lazy {
        GraphQL.newGraphQL(
            SchemaGenerator().makeExecutableSchema(
                SchemaParser().parse(schema),
                RuntimeWiring.newRuntimeWiring().apply { wire() }.build()
            )
        ).build()
    }

    /** The operation names received, in order. */
    val operations: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        start(InetAddress.getByName("127.0.0.1"), 0)
    }

    val url: String = server.url(path).toString()

    /** This server's root URL, ending in "/". */
    val base: String = server.url("/").toString()

    /** Answers a request that is not a GraphQL POST: 405 unless the server hosts files. */
    protected open fun serve(request: RecordedRequest): MockResponse = MockResponse().setResponseCode(405)

    @Suppress("UNCHECKED_CAST")
    private fun answer(request: RecordedRequest): MockResponse {
        if (request.method != "POST") return serve(request)
        val body = gson.fromJson(request.body.readUtf8(), Map::class.java) as Map<String, Any?>
        val operation = body["operationName"] as String?
        operation?.let { operations.add(it) }
        val input = ExecutionInput.newExecutionInput()
            .query(body["query"] as String)
            .operationName(operation)
            .variables((body["variables"] as Map<String, Any?>?) ?: emptyMap())
            .build()
        val result = graphQL.execute(input).toSpecification()
        return MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(result))
    }

    /** Stops answering, so the app finds the server unreachable. */
    fun shutdown() = server.shutdown()

    override fun close() = shutdown()
}
