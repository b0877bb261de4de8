package com.torsano.paging

import com.torsano.repository.PageRepository
import dagger.internal.Factory
import javax.inject.Provider

/**
 * A new page cache per get(), each over the one page repository.
 */
class PageCacheFactory(
    private val pageRepositoryProvider: Provider<*>
) : Factory<PageCache> {
    override fun get(): PageCache {
        val pageRepository = pageRepositoryProvider.get() as PageRepository
        return PageCache(pageRepository)
    }
}
