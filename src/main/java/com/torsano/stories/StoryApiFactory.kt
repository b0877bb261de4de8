/*
 * Exposes the authorized API service as the StoryApi without creating a new object.
 */
package com.torsano.stories

import com.torsano.api.AuthorizedApiService
import com.torsano.api.StoryApi
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The story calls, served through the authorized API service.
 */
class StoryApiFactory(
    private val authorizedApiServiceProvider: Provider<*>
) : Factory<StoryApi> {
    override fun get(): StoryApi {
        val authorizedApiService = authorizedApiServiceProvider.get() as AuthorizedApiService
        // The service itself is returned, so StoryApi calls go to whatever instance the provider
        // gives.
        return authorizedApiService
    }
}
