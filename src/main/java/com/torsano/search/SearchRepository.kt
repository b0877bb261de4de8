package com.torsano.search

import com.torsano.attributes.SearchApiService

/**
 * Search over the search API.
 */
class SearchRepository(
    private val api: SearchApiService,
)
