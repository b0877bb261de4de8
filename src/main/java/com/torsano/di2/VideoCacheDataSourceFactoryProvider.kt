/*
 * Dagger factory that builds a CacheDataSource.Factory over the video SimpleCache. Cache misses go
 * to the PriorityDataSource.Factory from the second provider, so uncached video reads follow the
 * priority task manager's rules.
 */
package com.torsano.di2

import androidx.media3.datasource.PriorityDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class VideoCacheDataSourceFactoryProvider(
  private val videoCacheProvider: Provider<*>,
  private val priorityDataSourceFactoryProvider: Provider<*>,
) : Factory<CacheDataSource.Factory> {

  override fun get(): CacheDataSource.Factory {
    val videoCache = videoCacheProvider.get() as SimpleCache
    val upstreamFactory = priorityDataSourceFactoryProvider.get() as PriorityDataSource.Factory

    val factory: CacheDataSource.Factory = CacheDataSource
      .Factory()
      .setCache(videoCache)
      .setUpstreamDataSourceFactory(upstreamFactory)
      .setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    return Preconditions.checkNotNullFromProvides(factory)
  }
}
