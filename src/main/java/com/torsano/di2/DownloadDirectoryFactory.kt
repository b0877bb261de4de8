package com.torsano.di2

import android.content.Context
import dagger.internal.Factory
import java.io.File
import javax.inject.Provider

/**
 * Where downloaded videos are kept: a folder in the app's files.
 */
class DownloadDirectoryFactory(
    private val contextProvider: Provider<*>
) : Factory<File> {
    override fun get(): File {
        val context = contextProvider.get() as Context
        return File(context.filesDir, "storyteller_downloads")
    }
}
