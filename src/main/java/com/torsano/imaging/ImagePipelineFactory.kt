package com.torsano.imaging

import dagger.internal.Factory
import javax.inject.Provider

/**
 * The image pipeline thumbnails and engagement images load through.
 */
class ImagePipelineFactory(
    private val bitmapPoolProvider: Provider<*>
) : Factory<ImagePipeline> {
    override fun get(): ImagePipeline {
        val bitmapPool = bitmapPoolProvider.get() as BitmapPool
        return ImagePipeline(bitmapPool)
    }
}
