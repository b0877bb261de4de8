/*
 * Dagger factory that builds a ClipsApiService implementation from the Retrofit instance its
 * provider yields, once per get call.
 */
package com.torsano.di2

import com.torsano.clips.ClipsApiService
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import retrofit2.Retrofit

class ClipsApiServiceProvider(
    private val retrofitProvider: Provider<*>,
) : Factory<ClipsApiService> {
    override fun get(): ClipsApiService {
        val retrofit = retrofitProvider.get() as Retrofit
        // The null check is typed as Any, so its result is cast back to ClipsApiService.
        return Preconditions.checkNotNullFromProvides<Any>(
            retrofit.create(
                ClipsApiService::class.java,
            ),
        ) as ClipsApiService
    }
}
