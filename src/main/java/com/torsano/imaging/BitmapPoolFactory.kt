package com.torsano.imaging

import dagger.internal.Factory

/**
 * The bitmap pool the image pipeline reuses bitmaps from.
 */
object BitmapPoolFactory : Factory<BitmapPool> {
    override fun get(): BitmapPool = BitmapPool()
}
