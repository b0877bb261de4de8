package com.torsano.repository

import com.torsano.prefs.PreferenceService

/**
 * Story pages from the remote source.
 */
class PageRepository(
    private val dataSource: PageDataSource,
    private val preferenceService: PreferenceService,
)
