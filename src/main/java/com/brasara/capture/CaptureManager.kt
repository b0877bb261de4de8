/*
 * Drives the capture button. A click takes a photo, and a hold records video until release or the
 * engine's length limit; either path then adds a share dialog fragment with an ACTION_SEND intent
 * for the file. attach() must run before any button event, because it sets the late-initialized
 * button, carousel and host. Flags track a hold whose recording start is asynchronous, so a
 * release that comes before recording begins is remembered and applied once it does. A linear
 * progress animator fills the button while recording.
 */
package com.brasara.capture

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.google.ar.sceneform.SceneView
import com.brasara.MediaFileProvider
import com.brasara.R
import com.brasara.capture.exception.VideoCaptureException
import com.brasara.fragments.ArUgcStandaloneFragment
import com.brasara.fragments.ShareMediaFragment
import com.brasara.model.CaptureEvent
import com.brasara.views.CaptureButton
import com.brasara.views.CarouselView
import java.util.concurrent.TimeUnit

class CaptureManager {

    companion object {
        private const val REQUEST_RECORD_AUDIO_PERMISSION = 1011
    }

    private var askForAudioPermission = true
    private lateinit var captureButton: CaptureButton
    private var recordingProgressAnimator: ValueAnimator? = null
    internal lateinit var carouselView: CarouselView
    internal lateinit var host: Host
    /**
     * Set when the button is released before the recording start has completed, so the start
     * callback then stops recording at once.
     */
    internal var onHoldCanceled = false
    /**
     * Set after the length limit ends a hold, so the user's later real release is ignored.
     */
    internal var videoReachedLimit = false
    /**
     * True from the hold until the start future completes either way; a release in that window
     * disables the button.
     */
    internal var videoRecordingStartRequested = false
    internal var videoRecordingStarted = false

    interface Host {
        val captureEngine: CaptureEngine
        val sceneView: SceneView
        val fragmentActivity: FragmentActivity
        val captureCallback: ((CaptureEvent) -> Unit)?
    }

    fun attach(captureButton: CaptureButton, carouselView: CarouselView, host: Host) {
        // Stops any progress animation left from an earlier attachment before the button is
        // replaced.
        cancelProgressAnimator()
        this.captureButton = captureButton
        this.carouselView = carouselView
        this.host = host
        captureButton.addEventListener(captureButtonListener)
    }

    private val captureButtonListener = object : CaptureButton.EventListener {

        override fun onClicked() {
            // Stays disabled until the photo future completes, on success or failure, to block
            // further clicks meanwhile.
            disableCaptureButton()
            host.captureCallback?.invoke(CaptureEvent.ON_CLICK)
            val future = host.captureEngine.takePhotoAsync(host.sceneView)
            future.thenAccept {
                onCaptureCompleted()
                enableCaptureButton()

                val transaction = host.fragmentActivity.supportFragmentManager.beginTransaction()
                val sharePhotoFragment = ShareMediaFragment()
                val args = Bundle()
                val intent = Intent(Intent.ACTION_SEND).apply {
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    type = "image/*"
                    // The file is shared as a content URI from the app's FileProvider authority,
                    // and the grant flag lets the receiving app read it.
                    putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(host.fragmentActivity, MediaFileProvider.getFileProviderAuthority(host.fragmentActivity), it))
                }
                args.putParcelable("ARG_SHARE_INTENT", intent)
                args.putString("ARG_MEDIA_PATH", it.absolutePath)
                args.putInt("ARG_SHARE_TITLE_ID", R.string.share_photo)
                sharePhotoFragment.arguments = args

                transaction.add(R.id.dialog_container, sharePhotoFragment, "ShareMediaFragment")
                transaction.commit()
            }.exceptionally {
                onCaptureCompleted()
                enableCaptureButton()
                null
            }

        }

        override fun onHoldStarted() {
            carouselView.visibility = View.GONE
            onHoldCanceled = false
            videoRecordingStarted = false

            host.captureCallback?.invoke(CaptureEvent.ON_HOLD)
            videoRecordingStartRequested = true
            videoReachedLimit = false
            // When the length limit is reached, the hold is ended as if the user released the button
            val future = host.captureEngine.startVideoRecordingAsync(host.sceneView) {
                onHoldCanceled()
                videoReachedLimit = true
            }
            // A quick hold and release runs in this order: the hold sets the request flag, the
            // release finds started false and sets onHoldCanceled, then this callback starts the
            // progress and at once stops and shares through onVideoRecorded.
            future.thenAccept {
                videoRecordingStartRequested = false
                disableCaptureButton()
                onCaptureStarted()
                if (onHoldCanceled) {
                    onVideoRecorded()
                } else {
                    videoRecordingStarted = true
                }
            }.exceptionally {
                videoRecordingStartRequested = false
                failedToCapture()
                null
            }

        }

        override fun onHoldCanceled() {
            if (videoReachedLimit) return
            if (host !is ArUgcStandaloneFragment)
                carouselView.visibility = View.VISIBLE

            if (videoRecordingStartRequested) {
                disableCaptureButton()
            }
            // If recording is already running, it is stopped now; otherwise a marker is left for
            // the start callback to act on.
            if (videoRecordingStarted) {
                onVideoRecorded()
            } else {
                onHoldCanceled = true
            }
        }

    }

    /**
     * Stops the recording and, on success, shows the share dialog with a video intent; in every
     * case it re-enables the button and stops the progress animator.
     */
    internal fun onVideoRecorded() {
        try {
            val file = host.captureEngine.stopVideoRecording()
            enableCaptureButton()
            onCaptureCompleted()

            val transaction = host.fragmentActivity.supportFragmentManager.beginTransaction()
            val sharePhotoFragment = ShareMediaFragment()
            val args = Bundle()
            val intent = Intent(Intent.ACTION_SEND).apply {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                type = "video/*"
                putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(host.fragmentActivity, MediaFileProvider.getFileProviderAuthority(host.fragmentActivity), file))
            }
            args.putParcelable("ARG_SHARE_INTENT", intent)
            args.putString("ARG_MEDIA_PATH", file.absolutePath)
            args.putInt("ARG_SHARE_TITLE_ID", R.string.share_video)
            sharePhotoFragment.arguments = args

            transaction.add(R.id.dialog_container, sharePhotoFragment, "ShareMediaFragment")
            transaction.commit()
        } catch (e: VideoCaptureException) {
            enableCaptureButton()
            onCaptureCompleted()
            e.printStackTrace()
        }
    }

    internal fun disableCaptureButton() {
        captureButton.isEnabled = false
    }

    internal fun enableCaptureButton() {
        captureButton.isEnabled = true
    }

    private fun capturingProgress(progress: Float) {
        captureButton.setProgress(progress)
    }

    private fun breakCapturing() {
        captureButton.cancel(true)
    }

    /**
     * Runs when a recording start fails: it stops the progress, cancels an expanded button and
     * re-enables it.
     */
    internal fun failedToCapture() {
        cancelProgressAnimator()
        if (captureButton.currentState == CaptureButton.State.EXPANDED) {
            breakCapturing()
        }
        onCaptureCompleted()
        enableCaptureButton()
    }

    private fun startProgressAnimator() {
        // The duration is 10 in VideoCaptureController's capture time unit, which
        // createProgressAnimator converts to milliseconds; for example, 10 seconds becomes 10000
        // ms.
        recordingProgressAnimator = createProgressAnimator(
            10L,
            VideoCaptureController.captureDurationTimeUnit
        ).apply {
            start()
        }
    }

    /**
     * Listeners are removed before cancel, so cancelling sets no further progress on the button
     * and runs no cancel callback.
     */
    private fun cancelProgressAnimator() {
        recordingProgressAnimator?.removeAllListeners()
        recordingProgressAnimator?.removeAllUpdateListeners()
        recordingProgressAnimator?.cancel()
    }

    private fun createProgressAnimator(duration: Long, timeUnit: TimeUnit): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            // Each frame passes the fraction from 0 to 1, linear in elapsed time, to the button's
            // progress.
            addUpdateListener {
                val progressValue = it.animatedValue as Float
                capturingProgress(progressValue)
            }
            addListener(object: AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                    animation.removeAllListeners()
                }
            })

            this.duration = TimeUnit.MILLISECONDS.convert(duration, timeUnit)
        }
    }

    internal fun onCaptureStarted() {
        startProgressAnimator()
    }

    internal fun onCaptureCompleted() {
        cancelProgressAnimator()
    }

}
