/*
 * Builds a new PageRepository on each get(), querying both providers every time.
 */
package com.torsano.repository

import com.torsano.prefs.PreferenceService
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The page repository every page cache wraps.
 */
class PageRepositoryFactory(
    private val pageDataSourceProvider: Provider<*>,
    private val preferenceServiceProvider: Provider<*>
) : Factory<PageRepository> {
    override fun get(): PageRepository {
        // The casts follow the constructor's order; a provider that yields another type throws
        // ClassCastException before any repository is built.
        val pageDataSource = pageDataSourceProvider.get() as PageDataSource
        val preferenceService = preferenceServiceProvider.get() as PreferenceService
        return PageRepository(pageDataSource, preferenceService)
    }
}
