/*
 * Dagger factory that builds a SearchApiService implementation from the Retrofit instance its
 * provider yields, once per get call.
 */
package com.torsano.di2

import com.torsano.attributes.SearchApiService
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import retrofit2.Retrofit

class SearchApiServiceProvider(
    private val retrofitProvider: Provider<*>,
) : Factory<SearchApiService> {
    override fun get(): SearchApiService {
        val retrofit = retrofitProvider.get() as Retrofit
        // The null check is typed as Any, so its result is cast back to SearchApiService.
        return Preconditions.checkNotNullFromProvides<Any>(
            retrofit.create(
                SearchApiService::class.java,
            ),
        ) as SearchApiService
    }
}
