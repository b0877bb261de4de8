package com.torsano.http

import dagger.internal.Factory
import javax.inject.Provider
import okhttp3.OkHttpClient

/**
 * A scope's HTTP client, built from the defaults builder (netconfig.HttpDefaultsFactory); the clock,
 * logging, scope and dispatcher the graph also hands here are not read.
 */
class HttpClientFactory(
    private val clock: Provider<*>,
    private val defaults: Provider<*>,
    vararg inputs: Provider<*>,
) : Factory<OkHttpClient> {
    override fun get(): OkHttpClient = (defaults.get() as OkHttpClient.Builder).build()
}
