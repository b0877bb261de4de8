package com.torsano.paging

import com.torsano.repository.PageRepository

/**
 * A cache of pages over the page repository.
 */
class PageCache(
    private val repository: PageRepository,
)
