/*
 * Supplies the directory of the provided OkHttp Cache, read on each get; a provider value that is
 * not a Cache fails the cast.
 */
package com.torsano.di2

import dagger.internal.Factory
import java.io.File
import javax.inject.Provider
import okhttp3.Cache

/**
 * The directory of the SDK's network cache.
 */
class CacheDirectoryFactory(
    private val networkCacheProvider: Provider<*>
) : Factory<File> {
    override fun get(): File {
        val networkCache = networkCacheProvider.get() as Cache
        return networkCache.directory
    }
}
