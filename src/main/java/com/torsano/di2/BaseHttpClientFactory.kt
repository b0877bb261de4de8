package com.torsano.di2

import dagger.internal.Factory
import okhttp3.OkHttpClient

/**
 * The builder of the SDK's HTTP client; interceptors are added to it before the client is built.
 */
object BaseHttpClientFactory : Factory<OkHttpClient.Builder> {
    override fun get(): OkHttpClient.Builder = OkHttpClient.Builder()
}
