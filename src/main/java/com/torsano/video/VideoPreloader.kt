package com.torsano.video

import androidx.media3.common.PriorityTaskManager
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import com.torsano.logging.LoggingService
import com.torsano.stories.StoryRepository
import okhttp3.OkHttpClient

/**
 * Preloads videos into the video cache through the cache and HTTP data sources.
 */
class VideoPreloader(
    private val videoCacheDataSourceFactory: CacheDataSource.Factory,
    private val cacheDataSourceFactory: CacheDataSource.Factory,
    private val httpDataSourceFactory: DefaultHttpDataSource.Factory,
    private val httpClient: OkHttpClient,
    private val logger: LoggingService,
    private val priorityTaskManager: PriorityTaskManager,
    private val storyRepository: StoryRepository,
)
