package com.torsano.pager

import javax.inject.Provider

/**
 * What ThumbnailFactoryImpl builds with. Thumbnails, from the image pipeline, the clock and the HTTP client.
 */
class ThumbnailDelegate(
    val imagePipelineProvider: Provider<*>,
    val clockProvider: Provider<*>,
    val httpClientProvider: Provider<*>,
)
