/*
 * File and image helpers: path joining, reading image bounds, giving an ImageView a bitmap with
 * rounded corners (sync or async), and a stream copy that reports progress and can be stopped
 * through a shared volatile flag.
 */
package com.brasara.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Size
import android.widget.ImageView

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors

object IOUtils {

    /**
     * A null or empty first part yields path2 alone; a trailing slash on path1 is reused rather
     * than doubled, so "a/" and "a" both join with "b" to give "a/b".
     */
    internal fun joinPaths(path1: String?, path2: String): String {
        if (path1 != null && path1 != "") {
            return if (path1[path1.length - 1] == '/') {
                path1 + path2
            } else {
                "$path1/$path2"
            }
        }
        return path2
    }

    fun getImageSize(image: File): Size {
        // Obtains only image width and height
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // With inJustDecodeBounds set, only the dimensions are read into options and no pixels are
        // loaded.
        BitmapFactory.decodeFile(image.absolutePath, options)
        return Size(options.outWidth, options.outHeight)
    }

    fun setRoundedLogoImageDrawableAsync(context: Context, logoFile: File, imageView: ImageView) {
        // Each call makes its own single-thread executor; shutdown right after submitting still
        // lets the queued task finish, and then the thread ends.
        val executor = Executors.newSingleThreadExecutor()
        CompletableFuture
            .supplyAsync({
                val bitmap = MediaStore.Images.Media.getBitmap(
                    context.contentResolver,
                    Uri.fromFile(logoFile)
                )

                val drawable = RoundedBitmapDrawableFactory.create(context.resources, bitmap).apply {
                    setAntiAlias(true)
                    // A radius of width / 8: for example, a 256-pixel-wide bitmap gets 32-pixel
                    // corners.
                    cornerRadius = bitmap.width / (32f / 4f)
                }
                drawable
            }, executor)
            .thenAccept { imageView.post { imageView.setImageDrawable(it) } }
        executor.shutdown()
    }

    /**
     * The same width / 8 corner radius as the async version, applied on the calling thread.
     */
    fun setRoundedImageBitmap(context: Context, bitmap: Bitmap, it: ImageView) {
        val drawable = RoundedBitmapDrawableFactory.create(context.resources, bitmap).apply {
            setAntiAlias(true)
            cornerRadius = bitmap.width / (32f / 4f)
        }

        it.setImageDrawable(drawable)
    }

    /**
     * Overload taking the corner radius directly, in pixels, instead of deriving it from the
     * width.
     */
    fun setRoundedImageBitmap(context: Context, bitmap: Bitmap, it: ImageView, radius: Float) {
        val drawable = RoundedBitmapDrawableFactory.create(context.resources, bitmap).apply {
                    cornerRadius = radius
                    setAntiAlias(true)
                }
        it.setImageDrawable(drawable)
    }

    class VolatileBoolReference{
        @Volatile
        var value:Boolean = false
    }

    /**
     * The cancel check comes after each read and before its write, so a stop leaves that last
     * chunk read but unwritten. The return value counts only the bytes written.
     */
    fun InputStream.copyTo(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE,
                           onCopy: (totalBytesCopied: Long, bytesCopied: Int) -> Any, canceled:VolatileBoolReference): Long {
        var bytesCopied: Long = 0
        val buffer = ByteArray(bufferSize)
        var bytes = read(buffer)
        while (bytes >= 0) {
            if(canceled.value) return bytesCopied
            out.write(buffer, 0, bytes)
            bytesCopied += bytes
            // onCopy gets the running total and the chunk size: copying 10000 bytes with an
            // 8192-byte buffer reports (8192, 8192) and then (10000, 1808).
            onCopy(bytesCopied, bytes)
            bytes = read(buffer)
        }
        return bytesCopied
    }
}
