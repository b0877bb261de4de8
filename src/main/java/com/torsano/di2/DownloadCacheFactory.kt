/*
 * Builds the download cache: each of the four providers is called and its result cast, so a wrong
 * binding throws ClassCastException. The cache gets the download directory and a tenth of the disk
 * space figure.
 */
package com.torsano.di2

import android.content.Context
import dagger.internal.Factory
import java.io.File
import javax.inject.Provider

/**
 * The download cache in the download directory, allowed a tenth of the free disk space.
 */
class DownloadCacheFactory(
    private val contextProvider: Provider<*>,
    private val cacheDirectoryProvider: Provider<*>,
    private val downloadDirectoryProvider: Provider<*>,
    private val diskSpaceProvider: Provider<*>
) : Factory<DownloadCache> {
    override fun get(): DownloadCache {
        val context = contextProvider.get() as Context
        val cacheDirectory = cacheDirectoryProvider.get() as File
        val downloadDirectory = downloadDirectoryProvider.get() as File
        val diskSpace = diskSpaceProvider.get() as Long
        // Integer division truncates, so 50_000_000_005 gives 5_000_000_000, and any figure below
        // 10 gives 0.
        return DownloadCache(downloadDirectory, diskSpace / 10)
    }
}
