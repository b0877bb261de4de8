/*
 * Supplies a Coil memory cache capped at a quarter (0.25) of the memory Coil treats as available
 * for the given context.
 */
package com.torsano.di2

import android.content.Context
import coil.memory.MemoryCache
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class MemoryCacheFactory(
  val contextProvider: Provider<Context>,
) : Factory<MemoryCache> {
  override fun `get`(): MemoryCache {
    val context = contextProvider.get()
    return Preconditions.checkNotNullFromProvides(MemoryCache.Builder(context).maxSizePercent(0.25).build())
  }
}
