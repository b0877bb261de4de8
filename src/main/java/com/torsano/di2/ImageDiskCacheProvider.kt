/*
 * Dagger factory that builds a Coil DiskCache in a fixed folder under the app's cache directory.
 */
package com.torsano.di2

import android.content.Context
import coil.disk.DiskCache
import dagger.internal.Factory
import dagger.internal.Preconditions
import java.io.File
import javax.inject.Provider

class ImageDiskCacheProvider(private val contextProvider: Provider<*>) : Factory<DiskCache> {
  override fun get(): DiskCache = Preconditions.checkNotNullFromProvides(
    DiskCache.Builder()
      .directory(
        File(
          (contextProvider.get() as Context).cacheDir,
          "storyteller_image_cache",
        ),
      )
      .maxSizePercent(0.02)
      .build(),
  )
}
