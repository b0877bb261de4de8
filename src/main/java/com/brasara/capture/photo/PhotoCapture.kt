/*
 * Captures the current SceneView frame as a JPEG file. takePhoto allocates a bitmap the size of
 * the view and asks PixelCopy to copy the surface into it. The main-thread callback then writes
 * that bitmap to a file from the inherited generateOutputFile. The caller receives a
 * CompletableFuture that completes with the file, or with a PhotoCaptureException naming the step
 * that failed.
 */
package com.brasara.capture.photo

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.view.PixelCopy
import android.view.SurfaceView
import com.google.ar.sceneform.SceneView
import com.brasara.capture.BaseCapture
import com.brasara.capture.exception.PhotoCaptureException
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CompletableFuture

class PhotoCapture(context: Context) : BaseCapture(context) {
    override val fileType = ".jpeg"
    private val mainThreadHandler = Handler(context.mainLooper)
    /**
     * Holds the bitmap allocated by the latest takePhoto call, which the copy callback then
     * compresses into the file.
     */
    private var outputBitmap: Bitmap? = null

    fun takePhoto(sceneView: SceneView): CompletableFuture<File> {
        outputBitmap = Bitmap.createBitmap(
            sceneView.width,
            sceneView.height,
            Bitmap.Config.ARGB_8888
        )

        val future = CompletableFuture<File>()
        // The cast requires the SceneView to be a SurfaceView; PixelCopy reports its result code
        // through mainThreadHandler, so the file is written on the main thread.
        PixelCopy.request(
            sceneView as SurfaceView,
            outputBitmap!!,
            { copyResult ->
                if (copyResult == PixelCopy.SUCCESS) {
                    val outputFile = generateOutputFile()
                    try {
                        saveBitmapIntoFile(outputBitmap!!, outputFile)
                        // A write that finishes without throwing is still checked, so a missing
                        // file fails the future instead of returning a dangling path.
                        if (outputFile.exists()) {
                            future.complete(outputFile)
                        } else {
                            future.completeExceptionally(PhotoCaptureException.outputFileDoesNotExist(outputFile))
                        }
                    } catch (t: Throwable) {
                        // Any throwable during compression or writing is reported as
                        // unableToCopyBitmapIntoFile for the generated file.
                        future.completeExceptionally(PhotoCaptureException.unableToCopyBitmapIntoFile(outputFile))
                    }
                } else {
                    // A non-success code with no matching enum entry is reported as UNKNOWN
                    // together with the raw code.
                    future.completeExceptionally(
                        PhotoCaptureException.fetchPixelsFromSurfaceFailed(
                            CopyingPixelError.from(copyResult) ?: CopyingPixelError.UNKNOWN,
                            copyResult
                        )
                    )
                }
            },
            mainThreadHandler
        )
        return future
    }

    private fun saveBitmapIntoFile(bitmap: Bitmap, outputFile: File) {
        FileOutputStream(outputFile.absolutePath).use { outputStream ->
            ByteArrayOutputStream().use { outputData ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputData)
                // The JPEG is built in memory at quality 90 and then written to the file in one
                // step; use closes both streams even if compression or writing throws.
                outputData.writeTo(outputStream)
                outputStream.flush()
            }
        }
    }

}
