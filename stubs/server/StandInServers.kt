// Starts the stand-in servers the app talks to (configuration and content GraphQL, HiveMind REST, the marketplace REST API and its Pusher endpoint, the Storyteller API,
// Lava, Judo, the game player's live games, the multi-view content API and the AR moments API) on free
// 127.0.0.1 ports and points the app's endpoint settings at them. Call after the application has started and
// before the first query (the app builds its GraphQL clients on first use).
package com.vallavel.alliance.server

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import app.judo.sdk.api.Judo
import brasara.ArMomentsServer
import co.ix.vzmve.settings.VmcUserSettings
import com.melrarex.lavasdk.internal.ApiV2
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerInitProvider
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.networking.NetworkClientFactory
import com.vallavel.alliance.sdks.gameplayer.data.GamePlayerDataApi
import com.vallavel.alliance.sys.hivemind.HiveMind
import gameplayer.LiveGamesServer
import igotit.IGotItServer
import igotit.PusherServer
import judo.JudoServer
import lava.LavaServer
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import quadatro.model.IGIManager
import quadatro.support.IGIPusherManager
import storyteller.StorytellerApiServer
import vzmve.ContentApiServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor

class StandInServers private constructor() : AutoCloseable {
    val config = ConfigServer()
    val content = ContentServer()
    val hiveMind = HiveMindServer()
    val pusher = PusherServer()
    val igotit = IGotItServer(pusher)
    val storyteller = StorytellerApiServer().start()
    val lava = LavaServer("alliance-lava")
    val judo = JudoServer().start()
    val liveGames = LiveGamesServer("KC")
    val multiView = ContentApiServer()
    val arMoments = ArMomentsServer().start()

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
        // Compose's main dispatcher outlives a test; the main looper's messages don't. A dispatch made as the last test
        // ended (from another thread, as when a delay ends) lost its message with them, and the dispatcher, still
        // marked scheduled, would run no Compose work again: post its callback again, as a message and for a frame.
        val compose = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val dispatch = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(compose)
        Handler(Looper.getMainLooper()).post(dispatch as Runnable)
        compose.choreographer.postFrameCallback(dispatch as Choreographer.FrameCallback)
        // The app keeps its GraphQL clients for the process; drop them so the next query builds them for these servers.
        listOf("mConfigApolloClient", "mContentApolloClient").forEach {
            DataProvider::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        val app = RuntimeEnvironment.getApplication()
        ApiV2.baseUrl = lava.start()
        // The app's start queued a sync on Judo's one thread that reads the domain only when it runs: let it end first.
        val startSync = CountDownLatch(1)
        Judo.performSync(false) { startSync.countDown() }
        startSync.await(30, TimeUnit.SECONDS)
        Judo.initialize(app, Judo.Configuration.Builder("alliance-experiences", judo.domain).build())
        GamePlayerDataApi.setDataApiHost(liveGames.startServer())
        app.getSharedPreferences("LGG_SETTINGS_PREFS", Context.MODE_PRIVATE).edit()
            .putString(VmcUserSettings.CONTENT_API_BASE_URL, multiView.startServer()).commit()
        // The AR SDK speaks HTTPS only: its connections trust the stand-in's certificate.
        arMoments.trustForHttpsUrlConnection()
    }

    override fun close() {
        config.close()
        content.close()
        hiveMind.close()
        igotit.stop()
        IGIPusherManager.getInstance().disconnect()
        pusher.end()
        storyteller.stop()
        lava.stop()
        judo.close()
        liveGames.stop()
        multiView.stop()
        arMoments.close()
    }

    companion object {
        @JvmStatic
        fun start(): StandInServers = StandInServers()
    }
}
