package com.torsano.video

import androidx.media3.datasource.cache.CacheDataSource
import com.torsano.preload.DefaultVideoPreloadService
import com.torsano.preload.VideoPreloadService
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The video preload service shared by the player pool, the loading manager and poll voting:
 * progressive media through the prioritised video cache, HLS through the plain cache.
 */
class VideoPreloaderFactory(
    private val videoCacheDataSourceFactoryProvider: Provider<*>,
    private val cacheDataSourceFactoryProvider: Provider<*>,
    private val httpDataSourceFactoryProvider: Provider<*>,
    private val httpClientProvider: Provider<*>,
    private val coreServiceProvider: Provider<*>,
    private val priorityTaskManagerProvider: Provider<*>,
    private val storyRepositoryProvider: Provider<*>,
) : Factory<VideoPreloadService> {
    override fun get(): VideoPreloadService = DefaultVideoPreloadService(
        videoCacheDataSourceFactoryProvider.get() as CacheDataSource.Factory,
        cacheDataSourceFactoryProvider.get() as CacheDataSource.Factory,
    )
}
