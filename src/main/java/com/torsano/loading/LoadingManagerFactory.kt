package com.torsano.loading

import android.content.Context
import coil.ImageLoader
import com.torsano.prefetch.PrefetchManager
import com.torsano.stories.UserStatusRepository
import com.torsano.di2.DownloadCache
import com.torsano.video.VideoDownloader
import com.torsano.preload.VideoPreloadService
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The loading manager that joins downloading, preloading and the download cache.
 */
class LoadingManagerFactory @JvmOverloads constructor(
    private val videoDownloaderProvider: Provider<*>,
    private val videoPreloaderProvider: Provider<*>,
    private val downloadCacheProvider: Provider<*>,
    private val imageLoaderProvider: Provider<*>? = null,
    private val contextProvider: Provider<*>? = null,
    private val statusRepoProvider: Provider<*>? = null,
) : Factory<LoadingManager> {
    override fun get(): LoadingManager {
        val videoDownloader = videoDownloaderProvider.get() as VideoDownloader
        val videoPreloader = videoPreloaderProvider.get() as VideoPreloadService
        val downloadCache = downloadCacheProvider.get() as DownloadCache
        return LoadingManager(videoDownloader, videoPreloader, downloadCache).apply {
            imageLoaderProvider?.let { imageLoader = it.get() as ImageLoader }
            if (imageLoaderProvider != null && contextProvider != null && statusRepoProvider != null) {
                prefetchManager = PrefetchManager(
                    contextProvider.get() as Context, imageLoader, statusRepoProvider.get() as UserStatusRepository, tagRegistry,
                )
            }
        }
    }
}
