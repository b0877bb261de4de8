package com.torsano.categories

import com.torsano.paging.PageCacheFactory
import javax.inject.Provider

/**
 * What CategoryDetailsFactoryImpl builds with. Category details, from the search service and the page caches.
 */
class CategoryDetailsDelegate(
    val searchServiceProvider: Provider<*>,
    val pageCacheFactory: PageCacheFactory,
)
