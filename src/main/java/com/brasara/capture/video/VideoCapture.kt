/*
 * Records the SceneView's rendered output to an MP4 through a MediaRecorder whose video source is
 * a surface. startRecordingAsync stores the view size and posts delayedInitializeMediaRecorder 300
 * ms later on the main thread. That runnable configures and prepares the recorder, then completes
 * initializeMediaRecorderFuture with the output file. Recording then starts and the view mirrors
 * into the recorder's surface. stopRecording stops mirroring, stops and resets the recorder and
 * returns the file, while onDestroy cancels pending setup, deletes an unfinished recording and
 * releases the recorder.
 */
package com.brasara.capture.video

import android.content.Context
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.os.Handler
import android.util.Log
import android.util.Size
import android.view.Surface
import com.google.ar.sceneform.SceneView
import com.brasara.capture.BaseCapture
import com.brasara.capture.exception.VideoCaptureException
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.CompletableFuture

class VideoCapture(context: Context) : BaseCapture(context) {
    override val fileType = ".mp4"
    /**
     * A var because recreateMediaRecorder swaps in a fresh instance after a failure or before a
     * repeated setup.
     */
    private var mediaRecorder = MediaRecorder()
    private val mainThreadHandler = Handler(context.mainLooper)

    private var isRecording = false
    private var sceneView: WeakReference<SceneView>? = null
    /**
     * Set once setup has run, so any later setup replaces the recorder before configuring it
     * again.
     */
    private var mediaRecorderInitialized = false
    private var surfaceSize: Size? = null
    private var outputFile: File? = null
    private var encoderSurface: Surface? = null

    private var initializeMediaRecorderFuture = CompletableFuture<File>()

    companion object {
        private const val PREFERRED_CAMCODER_QUALITY = CamcorderProfile.QUALITY_HIGH
        private const val INITIALIZE_RECORDER_POST_DELAY = 300L
        // Checked in array order only when the preferred quality has no profile; the first quality
        // that has one is used.
        private val FALLBACK_QUALITY_LEVELS = intArrayOf(
            CamcorderProfile.QUALITY_HIGH,
            CamcorderProfile.QUALITY_2160P,
            CamcorderProfile.QUALITY_1080P,
            CamcorderProfile.QUALITY_720P,
            CamcorderProfile.QUALITY_480P
        )
    }

    fun onDestroy() {
        // Removing the pending runnable stops setup from touching a recorder that is about to be
        // released.
        mainThreadHandler.removeCallbacks(delayedInitializeMediaRecorder)
        if (isRecording) {
            try {
                // A failure while stopping is swallowed so that the partial file is still deleted
                // and the recorder still released.
                resetMediaRecorder(sceneView?.get()!!, encoderSurface!!)
            } catch (_: Exception) {
                // failures while tearing down are ignored
            }
            // Deletes the unfinished recording so an interrupted capture leaves no file behind.
            outputFile!!.delete()
        }
        mediaRecorder.release()
    }

    fun startRecordingAsync(sceneView: SceneView): CompletableFuture<Void> {
        surfaceSize = Size(sceneView.width, sceneView.height)

        // recorder setup runs after a short delay on the main thread
        mainThreadHandler.removeCallbacks(delayedInitializeMediaRecorder)
        // A new future per call, created before posting, so the runnable completes exactly the
        // future whose chain this call returns.
        initializeMediaRecorderFuture = CompletableFuture<File>()
        mainThreadHandler.postDelayed(delayedInitializeMediaRecorder, INITIALIZE_RECORDER_POST_DELAY)

        // If setup completed the future exceptionally, the returned future fails with that error
        // and recording never starts; an exception from start also fails it.
        return initializeMediaRecorderFuture.thenAccept { file ->
            outputFile = file
            mediaRecorder.start()
            isRecording = true

            // Kept so stopRecording stops mirroring into, and releases, this same surface.
            encoderSurface = mediaRecorder.surface
            // Held weakly; if the view is gone when stopping, get()!! throws and stopRecording
            // takes its recreate path.
            this.sceneView = WeakReference(sceneView)
            sceneView.startMirroringToSurface(
                mediaRecorder.surface, 0, 0, sceneView.width, sceneView.height
            )
        }
    }

    /**
     * Needs a recording started by startRecordingAsync: otherwise a !! on sceneView,
     * encoderSurface or outputFile throws, and that is handled like any other failure, by
     * recreating the recorder and rethrowing.
     */
    fun stopRecording(): File {
        try {
            resetMediaRecorder(sceneView?.get()!!, encoderSurface!!)
            if (!outputFile!!.exists()) {
                throw VideoCaptureException.outputFileNotFound()
            }
            return outputFile!!
        } catch (e: Exception) {
            Log.d("VideoCapture", "recreating media recorder after exception")
            // After any failure the recorder's state is unknown, so it is replaced before the
            // exception is rethrown.
            recreateMediaRecorder()
            throw e
        } finally {
            // Runs on success and failure alike, so the next start begins with cleared recording
            // state.
            isRecording = false
            sceneView = null
            surfaceSize = null
            encoderSurface = null
        }
    }

    private val delayedInitializeMediaRecorder = Runnable {
        // With no stored size the runnable returns at once and leaves the future uncompleted.
        val size = surfaceSize ?: return@Runnable
        if (mediaRecorderInitialized) {
            // A recorder that has gone through setup before is released and replaced rather than
            // configured a second time.
            recreateMediaRecorder()
        }
        mediaRecorderInitialized = true
        try {
            val file = generateOutputFile()
            // Audio is disabled, so only the profile's video bit rate, frame rate and codec are
            // applied.
            setupMediaRecorder(
                output = file,
                camcoderProfile = getCamcoderProfile(PREFERRED_CAMCODER_QUALITY),
                videoSize = size,
                audioRecordingEnabled = false
            )
            initializeMediaRecorderFuture.complete(file)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            initializeMediaRecorderFuture.completeExceptionally(e)
        }
    }

    /**
     * Calls follow the order MediaRecorder requires: sources, then output format, then output file
     * and encoder settings, then prepare.
     */
    private fun setupMediaRecorder(
        output: File,
        camcoderProfile: CamcorderProfile,
        videoSize: Size,
        audioRecordingEnabled: Boolean
    ) {
        if (audioRecordingEnabled) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
        }
        // Frames reach the recorder through its input surface, which the SceneView mirrors into
        // once recording starts.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mediaRecorder.setOutputFile(output.absolutePath)
        mediaRecorder.setVideoEncodingBitRate(camcoderProfile.videoBitRate)
        mediaRecorder.setVideoFrameRate(camcoderProfile.videoFrameRate)
        // Uses the view's pixel size rather than the profile's, matching the region mirrored in
        // startRecordingAsync.
        mediaRecorder.setVideoSize(videoSize.width, videoSize.height)
        mediaRecorder.setVideoEncoder(camcoderProfile.videoCodec)

        if (audioRecordingEnabled) {
            mediaRecorder.setAudioEncoder(camcoderProfile.audioCodec)
            mediaRecorder.setAudioEncodingBitRate(camcoderProfile.audioBitRate)
            mediaRecorder.setAudioSamplingRate(camcoderProfile.audioSampleRate)
        }

        mediaRecorder.prepare()
    }

    private fun resetMediaRecorder(sceneView: SceneView, encoderSurface: Surface) {
        // Mirroring stops and the surface is released before the recorder stops, so no frames go
        // to a stopped encoder.
        sceneView.stopMirroringToSurface(encoderSurface)
        encoderSurface.release()
        try {
            mediaRecorder.stop()
            mediaRecorder.reset()
        } catch (exception: Exception) {
            exception.printStackTrace()
            // Stop or reset failures become fatalError with the original message, or a fallback
            // text when that message is null.
            throw VideoCaptureException.fatalError(exception.message ?: "couldn't stop media recorder")
        }
    }

    /**
     * Example: if QUALITY_HIGH has no profile, each FALLBACK_QUALITY_LEVELS entry is checked in
     * order and the first with a profile is returned; if none has one, fatalError is thrown.
     */
    private fun getCamcoderProfile(preferredQuality: Int): CamcorderProfile {
        var camcorderProfile: CamcorderProfile? = null
        if (!CamcorderProfile.hasProfile(preferredQuality)) {
            for (fallbackQuality in FALLBACK_QUALITY_LEVELS) {
                if (CamcorderProfile.hasProfile(fallbackQuality)) {
                    camcorderProfile = CamcorderProfile.get((fallbackQuality))
                    break
                }
            }
        } else {
            camcorderProfile = CamcorderProfile.get((preferredQuality))
        }
        return camcorderProfile ?: throw VideoCaptureException.fatalError("unable to get CamcorderProfile")
    }

    private fun recreateMediaRecorder() {
        try {
            // A reset error is only logged, so release and replacement still go ahead afterwards.
            mediaRecorder.reset()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        mediaRecorder.release()
        mediaRecorder = MediaRecorder()
    }
}
