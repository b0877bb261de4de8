/*
 * Builds a new SearchRepository on each get() over the search API service.
 */
package com.torsano.search

import com.torsano.attributes.SearchApiService
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The search repository over the search API.
 */
class SearchRepositoryFactory(
    private val searchApiServiceProvider: Provider<*>
) : Factory<SearchRepository> {
    override fun get(): SearchRepository {
        // A provider that yields another type makes this cast throw ClassCastException.
        val searchApiService = searchApiServiceProvider.get() as SearchApiService
        return SearchRepository(searchApiService)
    }
}
