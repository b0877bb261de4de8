/*
 * Wraps photo capture, video recording and a recording-length controller behind one object. A
 * video start is asynchronous, and the length limit is scheduled only after that start completes;
 * the caller's callback runs when the limit is reached. stopVideoRecording calls the controller's
 * cancel before it stops the recorder.
 */
package com.brasara.capture

import android.content.Context
import com.google.ar.sceneform.SceneView
import com.brasara.capture.exception.VideoCaptureException
import com.brasara.capture.photo.PhotoCapture
import com.brasara.capture.video.VideoCapture
import java.io.File
import java.util.concurrent.CompletableFuture

class CaptureEngine(context: Context) {

    private val videoCapture = VideoCapture(context)
    private val photoCapture = PhotoCapture(context)
    /**
     * Lazy, so the first access creates it, and that access may be in destroy().
     */
    private val videoCaptureController by lazy { VideoCaptureController() }

    fun destroy() {
        videoCaptureController.onDestroy()
        videoCapture.onDestroy()
    }

    fun takePhotoAsync(sceneView: SceneView): CompletableFuture<File> {
        return photoCapture.takePhoto(sceneView)
    }

    fun startVideoRecordingAsync(sceneView: SceneView, videoLimitReachedCallback: () -> Unit): CompletableFuture<Void> {
        return videoCapture.startRecordingAsync(sceneView)
            .thenAccept {
                videoCaptureController.scheduleStop(object : VideoCaptureController.Listener {
                    override fun videoLengthLimitReached() {
                        try {
                            videoLimitReachedCallback.invoke()
                        } catch (e: VideoCaptureException) {
                            e.printStackTrace()
                        }
                    }
                })
            }
    }

    @Throws(VideoCaptureException::class)
    fun stopVideoRecording(): File {
        videoCaptureController.cancel()
        return videoCapture.stopRecording()
    }
}
