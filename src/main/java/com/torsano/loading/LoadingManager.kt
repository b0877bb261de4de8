package com.torsano.loading

import android.widget.ImageView
import coil.ImageLoader
import coil.load
import coil.request.Disposable
import coil.transform.CircleCropTransformation
import com.torsano.di2.DownloadCache
import com.torsano.video.VideoDownloader
import com.torsano.preload.VideoPreloadService
import com.torsano.prefetch.PrefetchManager
import com.torsano.prefetch.PrefetchTarget
import java.util.concurrent.ConcurrentHashMap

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

    /** The list tiles with a prefetch or preload in flight. */
    val tagRegistry: MutableSet<Any> = ConcurrentHashMap.newKeySet()

    /** Preloads the videos of the tiles a list shows. */
    val preloader = VideoPreloader(videoPreloader, tagRegistry)

    /** Prefetches the images of the tiles a list shows (the story page view models register with it while they live); set by [LoadingManagerFactory]. */
    lateinit var prefetchManager: PrefetchManager

    /** Loads [uri] into [view] through Coil, cropped to a circle when [isCircular], and tells [listener] how it went. */
    fun loadImage(view: ImageView, uri: String?, listener: ImageLoadListener? = null, isCircular: Boolean = false): Disposable =
        view.load(uri) {
            if (isCircular) transformations(CircleCropTransformation())
            listener(
                onSuccess = { _, result -> listener?.success?.invoke(result) },
                onError = { _, result -> listener?.error?.invoke(result.throwable.message) },
            )
        }

    /** Registers [target] (a story page's view model) with [prefetchManager] while it lives. */
    fun register(target: PrefetchTarget) = prefetchManager.prefetchers.register(target)
}
