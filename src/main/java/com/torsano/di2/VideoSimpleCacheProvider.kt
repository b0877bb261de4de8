/*
 * Dagger factory that builds a Media3 SimpleCache for video in a fixed folder under the app's
 * cache directory. It evicts least recently used content once the total passes 300 MB and keeps
 * its index through a StandaloneDatabaseProvider.
 */
package com.torsano.di2

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import dagger.internal.Factory
import dagger.internal.Preconditions
import java.io.File

class VideoSimpleCacheProvider(private val contextProvider: Factory<*>) : Factory<SimpleCache> {
  override fun get(): SimpleCache {
    val context = contextProvider.get() as Context
    // Media3 allows only one SimpleCache per folder, so a second get call while the first instance
    // is still unreleased throws IllegalStateException.
    return Preconditions.checkNotNullFromProvides(
      SimpleCache(
        File(
          context.cacheDir,
          "storyteller_video_cache",
        ),
        LeastRecentlyUsedCacheEvictor(300L * 1024L * 1024L), // 300MB
        StandaloneDatabaseProvider(context),
      ),
    )
  }
}
