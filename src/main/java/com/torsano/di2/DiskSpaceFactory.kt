package com.torsano.di2

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The free space on the disk that holds the app's files, in bytes.
 */
class DiskSpaceFactory(
    private val contextProvider: Provider<*>
) : Factory<Long> {
    override fun get(): Long {
        val context = contextProvider.get() as Context
        return context.filesDir.usableSpace
    }
}
