/*
 * Builds output files for captured media, named by timestamp inside a media folder under the
 * external cache; the folder is created on demand.
 */
package com.brasara.capture

import android.content.Context
import com.brasara.fragments.HolomojiFragment
import com.brasara.utils.IOUtils
import java.io.File

abstract class BaseCapture(protected val context: Context) {

    protected abstract val fileType: String

    protected fun generateOutputFile(): File {
        // The current time in milliseconds is written in hex, with the subclass's fileType
        // appended, so two calls in the same millisecond produce the same name.
        val filename = java.lang.Long.toHexString(System.currentTimeMillis()) + fileType
        val cacheFolder = File(context.externalCacheDir, HolomojiFragment.CACHE_FOLDER)
        val mediaFolder = File(cacheFolder, HolomojiFragment.MEDIA_CACHE_FOLDER)
        if (!mediaFolder.exists()) {
            mediaFolder.mkdirs()
        }
        val filePath = IOUtils.joinPaths(mediaFolder.path, filename)

        return File(filePath)
    }
}
