/*
 * Builds a new SearchService on each get() from three providers, which are queried every call in
 * the constructor's order.
 */
package com.torsano.search

import com.torsano.attributes.SearchApiService
import com.torsano.prefs.PreferenceService
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The search service category details and search screens use.
 */
class SearchServiceFactory(
    private val searchApiServiceProvider: Provider<*>,
    private val userAgentProvider: Provider<*>,
    private val preferenceServiceProvider: Provider<*>
) : Factory<SearchService> {
    override fun get(): SearchService {
        val searchApiService = searchApiServiceProvider.get() as SearchApiService
        // The user agent must come as a non-null String; a null or any other type makes this cast
        // throw.
        val userAgent = userAgentProvider.get() as String
        val preferenceService = preferenceServiceProvider.get() as PreferenceService
        return SearchService(searchApiService, userAgent, preferenceService)
    }
}
