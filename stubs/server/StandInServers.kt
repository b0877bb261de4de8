// Starts the stand-in servers the app talks to (configuration and content GraphQL, HiveMind REST, the marketplace REST API and its Pusher endpoint, the Storyteller API) on free
// 127.0.0.1 ports and points the app's endpoint settings at them. Call after the application has started and
// before the first query (the app builds its GraphQL clients on first use).
package com.vallavel.alliance.server

import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerInitProvider
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.networking.NetworkClientFactory
import com.vallavel.alliance.sys.hivemind.HiveMind
import igotit.IGotItServer
import igotit.PusherServer
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import quadatro.model.IGIManager
import quadatro.support.IGIPusherManager
import storyteller.StorytellerApiServer

class StandInServers private constructor() : AutoCloseable {
    val config = ConfigServer()
    val content = ContentServer()
    val hiveMind = HiveMindServer()
    val pusher = PusherServer()
    val igotit = IGotItServer(pusher)
    val storyteller = StorytellerApiServer().start()

    init {
        NetworkClientFactory.mConfigEndpoint = config.url
        NetworkClientFactory.mContentEndpoint = content.url
        HiveMind.mEndpoint = hiveMind.url
        IGIManager.getInstance().baseUrl = igotit.start()
        IGIPusherManager.host = "127.0.0.1"
        IGIPusherManager.port = pusher.begin()
        IGIPusherManager.encrypted = false
        // The SDK's graph, as its manifest provider builds it at app start (Robolectric creates no providers); its host
        // is a placeholder: the graph builds its client on first use from this (cached) builder.
        Robolectric.setupContentProvider(StorytellerInitProvider::class.java, "com.vallavel.alliance.storyteller.init")
        ((ComponentHolder.get() as StorytellerComponent).baseHttpClientProvider.get() as OkHttpClient.Builder).addInterceptor(storyteller.redirect)
        // The app keeps its GraphQL clients for the process; drop them so the next query builds them for these servers.
        listOf("mConfigApolloClient", "mContentApolloClient").forEach {
            DataProvider::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
    }

    override fun close() {
        config.close()
        content.close()
        hiveMind.close()
        igotit.stop()
        IGIPusherManager.getInstance().disconnect()
        pusher.end()
        storyteller.stop()
    }

    companion object {
        @JvmStatic
        fun start(): StandInServers = StandInServers()
    }
}
