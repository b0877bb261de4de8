package com.torsano.netconfig

import com.torsano.di2.BaseHttpClientFactory
import dagger.internal.Factory
import okhttp3.OkHttpClient

/** The builder a scope's HTTP client starts from: the SDK's base builder. */
object HttpDefaultsFactory : Factory<OkHttpClient.Builder> {
    override fun get(): OkHttpClient.Builder = BaseHttpClientFactory.get()
}
