/*
 * Builds a Coil ImageLoader from an injected context, OkHttp builder, memory cache and disk cache.
 * Each get() call draws from every provider and builds the OkHttp client. It then wires them into
 * one loader that decodes to RGB_565 without hardware bitmaps.
 */
package com.torsano.di2

import android.content.Context
import android.graphics.Bitmap
import coil.ImageLoader
import coil.disk.DiskCache
import coil.memory.MemoryCache
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import okhttp3.OkHttpClient

class ImageLoaderFactory(
  val contextProvider: Provider<Context>,
  val okHttpClientBuilderProvider: Provider<OkHttpClient.Builder>,
  val memoryCacheProvider: Provider<MemoryCache>,
  val diskCacheProvider: Provider<DiskCache>,
) : Factory<ImageLoader> {
  override fun `get`(): ImageLoader {
    val context = contextProvider.get()
    val okHttpClientBuilder = okHttpClientBuilderProvider.get()
    val memoryCache = memoryCacheProvider.get()
    val diskCache = diskCacheProvider.get()
    // The client is built here, so the lambda passed to okHttpClient only hands back this one
    // instance.
    val client = okHttpClientBuilder.build()

    return Preconditions.checkNotNullFromProvides(
      ImageLoader.Builder(context)
        .memoryCache { memoryCache }
        .diskCache { diskCache }
        .allowHardware(false)
        .allowRgb565(true)
        .okHttpClient { client }
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build(),
    )
  }
}
