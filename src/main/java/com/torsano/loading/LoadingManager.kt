package com.torsano.loading

import coil.ImageLoader
import com.torsano.di2.DownloadCache
import com.torsano.video.VideoDownloader
import com.torsano.preload.VideoPreloadService

/**
 * Joins downloading, preloading and the download cache for the screens.
 */
class LoadingManager(
    private val videoDownloader: VideoDownloader,
    private val videoPreloader: VideoPreloadService,
    private val downloadCache: DownloadCache,
) {
    /** The SDK's image loader (di2.ImageLoaderFactory's), set by [LoadingManagerFactory]; the story tiles enqueue on it. */
    lateinit var imageLoader: ImageLoader
}
