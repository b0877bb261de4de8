package com.torsano.loading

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
)
