/*
 * Supplies an unbuilt OkHttpClient.Builder with 30-second connect and read timeouts, a 15-second
 * write timeout and the injected HTTP cache, so callers can still add settings before build().
 */
package com.torsano.di2

import dagger.internal.Factory
import dagger.internal.Preconditions
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.Cache
import okhttp3.OkHttpClient

class OkHttpClientBuilderFactory(
  val diskCacheProvider: Provider<Cache>,
) : Factory<OkHttpClient.Builder> {
  override fun `get`(): OkHttpClient.Builder {
    val diskCache = diskCacheProvider.get()
    return Preconditions.checkNotNullFromProvides(
      OkHttpClient.Builder()
        .connectTimeout(30L, TimeUnit.SECONDS)
        .readTimeout(30L, TimeUnit.SECONDS)
        .writeTimeout(15L, TimeUnit.SECONDS)
        .cache(diskCache),
    )
  }
}
