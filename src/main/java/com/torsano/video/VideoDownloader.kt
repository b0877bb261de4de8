package com.torsano.video

import android.content.Context
import com.torsano.di2.DownloadCache
import com.torsano.stories.StoryRepository

/**
 * Downloads story videos into the download cache.
 */
class VideoDownloader(
    private val context: Context,
    private val storyRepository: StoryRepository,
    private val downloadCache: DownloadCache,
)
