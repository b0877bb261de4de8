package com.brasara.loader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class ImageLoader(context: Context, private val cache: ImageCache) {
    private val mainThreadHandler = Handler(context.applicationContext.mainLooper)
    private val executorService: ExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors())

    /**
     * On a cache hit onLoaded runs right away on the caller's thread; otherwise it is posted to
     * the main thread after decoding.
     */
    fun loadImageAsync(path: String, useCache: Boolean, onLoaded: (Bitmap) -> Unit) {
        if (useCache) {
            val bitmap = cache[path]

            // If bitmap exist then return result to the callback
            bitmap?.let {
                onLoaded(it)
                return
            }
        }

        // Throw the exception if path does not exist
        if (File(path).exists().not()) {
            // Thrown on the caller's thread before any task is queued.
            throw ImageLoaderException.fileNotFound(path)
        }

        // Run task
        executorService.submit(LoadImageTask(path, onLoaded, ::onLoadImageCompleted, useCache))
    }

    fun destroy() {
        cache.evictAll()
        // Interrupts running tasks and drops queued ones; later loads throw
        // RejectedExecutionException.
        executorService.shutdownNow()
    }

    private fun onLoadImageCompleted(image: Bitmap?, onLoaded: (Bitmap) -> Unit, path: String, useCache: Boolean) {
        // This runs on a pool thread, so the exception is kept in the Future that submit returned
        // and onLoaded is never called.
        if (image == null) {

            // If file exist but decoder method response null then throwing exception
            throw ImageLoaderException.bitmapIsNotAvailable(path)
        }

        if (useCache) {

            // Put resulted bitmap into the cache
            cache.put(path, image)
        }

        // Redirect response to the main thread
        mainThreadHandler.post { onLoaded(image) }
    }

    private class LoadImageTask(private val path: String,
                                private val onLoaded: (Bitmap) -> Unit,
                                private val onLoadCompleted: (Bitmap?, (Bitmap) -> Unit, String, Boolean) -> (Unit),
                                private val useCache: Boolean) : Runnable {
        override fun run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND)
            // Skips decoding when the task was interrupted before starting; this check also clears
            // the flag.
            if (Thread.interrupted()) {
                return
            }

            try {

                // Simple decoder options
                val options = BitmapFactory.Options()
                // Four bytes per pixel, so a 1000x1000 image uses about 3906 KB of the cache
                // budget.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888

                // Decode bitmap from the file
                val image = BitmapFactory.decodeFile(path, options)

                // Hand the result to the callback.
                onLoadCompleted(image, onLoaded, path, useCache)
            } catch (exception: InterruptedException) {
                // No potential exception will happens here.
                // If thread force stopped it has been interrupted automatically
            }
        }
    }

}
