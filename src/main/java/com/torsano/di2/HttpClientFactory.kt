package com.torsano.di2

import dagger.internal.Factory
import javax.inject.Provider
import okhttp3.OkHttpClient

/**
 * The SDK's HTTP client, built from the base builder.
 */
class HttpClientFactory(
    private val baseProvider: Provider<*>
) : Factory<OkHttpClient> {
    override fun get(): OkHttpClient {
        val base = baseProvider.get() as OkHttpClient.Builder
        return base.build()
    }
}
