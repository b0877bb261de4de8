/*
 * A Dagger factory that builds a new StorytellerPlayerImpl on each get call. It wires in the
 * application context, a fresh logging service, a preload service, the graph's priority task
 * manager and cache data source factory, and a coroutine scope of its own on the IO dispatcher.
 */
package com.torsano.playerui

import android.content.Context
import androidx.media3.common.PriorityTaskManager
import androidx.media3.datasource.cache.CacheDataSource
import com.torsano.logging.LoggingService
import com.torsano.preload.DefaultVideoPreloadService
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Builds the one shared player: progressive clips and live streams are read through the graph's
 * cache data source factory, and loads wait on its priority task manager.
 */
class PlayerPoolFactory(
    private val contextProvider: Provider<*>,
    private val coreServiceProvider: Provider<*>,
    private val videoPreloaderProvider: Provider<*>,
    private val priorityTaskManagerProvider: Provider<*>,
    private val cacheDataSourceFactoryProvider: Provider<*>,
    private val httpClientProvider: Provider<*>,
) : Factory<PlayerPool> {
    /**
     * The providers are untyped, so each value is cast; a provider that yields another type throws
     * ClassCastException here.
     */
    override fun get(): PlayerPool {
        // This one cache data source factory instance feeds both arguments of the preload service
        // and the player itself, so preloading and playback read through the same factory.
        val cacheDataSourceFactory = cacheDataSourceFactoryProvider.get() as CacheDataSource.Factory
        // The application context is passed, not the provided context itself, so the player holds
        // no shorter-lived context. The SupervisorJob keeps one failed child coroutine from
        // cancelling the rest of the scope.
        return StorytellerPlayerImpl(
            (contextProvider.get() as Context).applicationContext,
            LoggingService(),
            DefaultVideoPreloadService(cacheDataSourceFactory, cacheDataSourceFactory),
            priorityTaskManagerProvider.get() as PriorityTaskManager,
            cacheDataSourceFactory,
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
        )
    }
}
