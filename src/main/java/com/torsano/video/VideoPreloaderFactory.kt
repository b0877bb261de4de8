package com.torsano.video

import androidx.media3.common.PriorityTaskManager
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import com.torsano.logging.LoggingService
import com.torsano.stories.StoryRepository
import dagger.internal.Factory
import javax.inject.Provider
import okhttp3.OkHttpClient

/**
 * The video preloader shared by the player pool, the loading manager and poll voting.
 */
class VideoPreloaderFactory(
    private val videoCacheDataSourceFactoryProvider: Provider<*>,
    private val cacheDataSourceFactoryProvider: Provider<*>,
    private val httpDataSourceFactoryProvider: Provider<*>,
    private val httpClientProvider: Provider<*>,
    private val coreServiceProvider: Provider<*>,
    private val priorityTaskManagerProvider: Provider<*>,
    private val storyRepositoryProvider: Provider<*>
) : Factory<VideoPreloader> {
    override fun get(): VideoPreloader {
        val videoCacheDataSourceFactory = videoCacheDataSourceFactoryProvider.get() as CacheDataSource.Factory
        val cacheDataSourceFactory = cacheDataSourceFactoryProvider.get() as CacheDataSource.Factory
        val httpDataSourceFactory = httpDataSourceFactoryProvider.get() as DefaultHttpDataSource.Factory
        val httpClient = httpClientProvider.get() as OkHttpClient
        val coreService = coreServiceProvider.get() as LoggingService
        val priorityTaskManager = priorityTaskManagerProvider.get() as PriorityTaskManager
        val storyRepository = storyRepositoryProvider.get() as StoryRepository
        return VideoPreloader(videoCacheDataSourceFactory, cacheDataSourceFactory, httpDataSourceFactory, httpClient, coreService, priorityTaskManager, storyRepository)
    }
}
