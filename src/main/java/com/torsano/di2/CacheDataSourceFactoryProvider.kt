/*
 * Dagger factory that builds a Media3 CacheDataSource.Factory over the SimpleCache from its first
 * provider. Data not yet in the cache is fetched through the DefaultHttpDataSource.Factory from
 * its second provider. Both provider values are cast, so a value of the wrong type throws
 * ClassCastException.
 */
package com.torsano.di2

import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class CacheDataSourceFactoryProvider(
    private val videoCacheProvider: Provider<*>,
    private val defaultHttpDataSourceFactoryProvider: Provider<*>,
) : Factory<CacheDataSource.Factory> {
    override fun get(): CacheDataSource.Factory {
        val videoCache = videoCacheProvider.get() as SimpleCache
        val upstreamFactory = defaultHttpDataSourceFactoryProvider.get() as DefaultHttpDataSource.Factory

        val factory =
            CacheDataSource
                .Factory()
                .setCache(videoCache)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        return Preconditions.checkNotNullFromProvides(factory)
    }
}
