package com.torsano.search

import com.torsano.attributes.SearchApiService
import com.torsano.prefs.PreferenceService

/**
 * The search calls category details and search screens make.
 */
class SearchService(
    private val api: SearchApiService,
    private val userAgent: String,
    private val preferenceService: PreferenceService,
)
