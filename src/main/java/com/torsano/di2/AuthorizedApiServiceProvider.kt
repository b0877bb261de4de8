/*
 * Dagger factory that builds an AuthorizedApiService implementation from the Retrofit instance its
 * provider yields, once per get call.
 */
package com.torsano.di2

import com.torsano.api.AuthorizedApiService
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import retrofit2.Retrofit

class AuthorizedApiServiceProvider(
    private val retrofitProvider: Provider<*>,
) : Factory<AuthorizedApiService> {
    override fun get(): AuthorizedApiService {
        val retrofit = retrofitProvider.get() as Retrofit
        // The null check is typed as Any, so its result is cast back to AuthorizedApiService.
        return Preconditions.checkNotNullFromProvides<Any>(
            retrofit.create(
                AuthorizedApiService::class.java,
            ),
        ) as AuthorizedApiService
    }
}
