/*
 * Contract for loading an image to a local file, reporting start, progress, finish, then the file
 * or the error, with unsubscribing by callback.
 */
package com.jalnenix.common.image.zoom

import android.net.Uri
import java.io.File

interface ImageLoaderWithCallback {
    fun loadImage(uri: Uri, callback: Callback)

    fun prefetch(uri: Uri)

    fun unsubscribeCallback(callback: Callback)

    interface Callback {
        fun onLoadedTo(image: File)

        fun onFail(error: Throwable)

        fun onStart()

        fun onFinish()

        fun onProgress(progress: Float)
    }
}
