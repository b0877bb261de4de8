package com.torsano.prefetch

import android.content.Context
import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import com.torsano.domain.entities.pages.Page
import com.torsano.remote.dtos.PageType
import com.torsano.stories.UserStatusRepository
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads the images a list tile will show into the image loader's caches ahead of time, each under
 * the tile ([target]) that asked, so that [cancel] stops a tile's loads when it leaves the screen.
 */
class PrefetchManager(
    private val context: Context,
    private val imageLoader: ImageLoader,
    val userStatusRepo: UserStatusRepository,
    private val registry: MutableSet<Any>,
) {
    val prefetchers = Prefetchers()

    private val requests = ConcurrentHashMap<Any, MutableList<Disposable>>()

    /** The page's card image, and its image for an image page. */
    fun prefetchPage(page: Page, target: Any) {
        prefetch(page.playCardUri, target)
        if (page.type == PageType.IMAGE) prefetch(page.uri, target)
    }

    fun prefetchThumbnail(url: String, target: Any) = prefetch(url, target)

    fun cancel(target: Any) {
        requests.remove(target)?.forEach { it.dispose() }
        registry.remove(target)
    }

    private fun prefetch(url: String, target: Any) {
        if (url.isEmpty()) return
        registry.add(target)
        val request = imageLoader.enqueue(ImageRequest.Builder(context).data(url).build())
        requests.getOrPut(target) { mutableListOf() }.add(request)
    }
}
