/*
 * Function that returns the DiskCache it was constructed with, typed as Any.
 */
package com.torsano.di2

import coil.disk.DiskCache

class DiskCacheProvider(private val diskCache: DiskCache) : Function0<Any> {
  override fun invoke(): Any = diskCache
}
