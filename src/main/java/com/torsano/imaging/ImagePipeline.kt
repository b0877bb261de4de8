package com.torsano.imaging

/**
 * Loads thumbnails and engagement images, reusing bitmaps from the pool.
 */
class ImagePipeline(
    private val bitmapPool: BitmapPool,
)
