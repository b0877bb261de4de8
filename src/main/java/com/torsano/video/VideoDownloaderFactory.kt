package com.torsano.video

import android.content.Context
import com.torsano.di2.DownloadCache
import com.torsano.stories.StoryRepository
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The video downloader the loading manager uses.
 */
class VideoDownloaderFactory(
    private val contextProvider: Provider<*>,
    private val storyRepositoryProvider: Provider<*>,
    private val downloadCacheProvider: Provider<*>
) : Factory<VideoDownloader> {
    override fun get(): VideoDownloader {
        val context = contextProvider.get() as Context
        val storyRepository = storyRepositoryProvider.get() as StoryRepository
        val downloadCache = downloadCacheProvider.get() as DownloadCache
        return VideoDownloader(context, storyRepository, downloadCache)
    }
}
