package com.torsano.preload

import androidx.media3.datasource.DataSource

/**
 * The preload service the player casts to: progressive clips and live HLS streams are read through
 * these two factories, so what was preloaded is served from the same cache.
 */
class DefaultVideoPreloadService(
    val progressiveDataSourceFactory: DataSource.Factory,
    val hlsDataSourceFactory: DataSource.Factory,
) : VideoPreloadService
