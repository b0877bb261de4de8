package com.torsano.repository

import com.torsano.api.AuthorizedApiService

/**
 * The remote source of story pages.
 */
class PageDataSource(
    private val api: AuthorizedApiService,
)
