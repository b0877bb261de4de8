/*
 * Returns the MemoryCache given at construction, unchanged, typed as Any.
 */
package com.torsano.di2

import coil.memory.MemoryCache

class MemoryCacheProvider(private val memoryCache: MemoryCache) : Function0<Any> {
  override fun invoke(): Any = memoryCache
}
