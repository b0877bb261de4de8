/*
 * Dagger factory that builds a 30 MB OkHttp Cache in a fixed folder under the app's cache
 * directory.
 */
package com.torsano.di2

import android.content.Context
import dagger.internal.Factory
import dagger.internal.Preconditions
import java.io.File
import javax.inject.Provider
import okhttp3.Cache

class NetworkCacheProvider(private val contextProvider: Provider<*>) : Factory<Cache> {
  override fun get(): Cache {
    val context = contextProvider.get() as Context
    val cacheFile = File(context.cacheDir, "storyteller_net_cache")
    // Any existing folder is deleted first, so each get call starts from an empty cache.
    if (cacheFile.exists()) {
      cacheFile.deleteRecursively()
    }
    // 30 MB
    val cacheSize = (30L * 1024L * 1024L)
    val cache = Cache(cacheFile, cacheSize)
    return Preconditions.checkNotNullFromProvides(cache)
  }
}
