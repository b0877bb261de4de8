/*
 * Builds a new PageDataSource on each get() over the authorized API service.
 */
package com.torsano.repository

import com.torsano.api.AuthorizedApiService
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The remote source of story pages.
 */
class PageDataSourceFactory(
    private val authorizedApiServiceProvider: Provider<*>
) : Factory<PageDataSource> {
    override fun get(): PageDataSource {
        // Throws ClassCastException if the provider yields anything other than an
        // AuthorizedApiService.
        val authorizedApiService = authorizedApiServiceProvider.get() as AuthorizedApiService
        return PageDataSource(authorizedApiService)
    }
}
