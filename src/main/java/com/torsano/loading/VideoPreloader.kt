package com.torsano.loading

import android.net.Uri
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import com.torsano.preload.DefaultVideoPreloadService
import com.torsano.preload.VideoPreloadService
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Writes the start of a video into the preload service's cache before it plays, under the tile
 * ([fetcher]) that asked; the player reads the same cache. Ads are preloaded the same way.
 */
class VideoPreloader(
    private val service: VideoPreloadService,
    private val registry: MutableSet<Any>,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val writers = ConcurrentHashMap<Any, CacheWriter>()

    fun preload(fetcher: Any, uri: String, isAd: Boolean) {
        if (uri.isEmpty()) return
        val factory = (service as DefaultVideoPreloadService).progressiveDataSourceFactory
        val dataSource = factory.createDataSource() as CacheDataSource
        val writer = CacheWriter(dataSource, DataSpec(Uri.parse(uri)), null, null)
        registry.add(fetcher)
        writers.put(fetcher, writer)?.cancel()
        scope.launch {
            try {
                writer.cache()
            } catch (e: IOException) {
                // cancelled, or the video could not be read: the player loads it when it plays
            } finally {
                if (writers.remove(fetcher, writer)) registry.remove(fetcher)
            }
        }
    }

    fun cancel(fetcher: Any) {
        writers.remove(fetcher)?.let {
            it.cancel()
            registry.remove(fetcher)
        }
    }
}
