package com.brasara.loader

import android.graphics.Bitmap
import android.util.LruCache

internal class ImageCache : LruCache<String, Bitmap>(ImageCache.cacheSize) {
    companion object {
        private val maxMemory = Runtime.getRuntime().maxMemory() / 1024
        /**
         * The budget is a quarter of the heap limit in kilobytes, so a 256 MB heap gives 65536 KB.
         */
        val cacheSize = (maxMemory / 4).toInt()
    }

    override fun sizeOf(key: String, value: Bitmap): Int {
        // The cache size will be measured in kilobytes rather than number of items.
        return value.byteCount / 1024
    }
}
