/*
 * Runs a Camera2 capture screen with a preview on a TextureView: a tap takes a JPEG still, and a
 * hold records an MP4 of up to 15 seconds. onResume starts a background HandlerThread and opens
 * the camera. The open callback builds one capture session with three surfaces (preview,
 * MediaRecorder, ImageReader), and onConfigured starts the repeating preview request. A still
 * moves from lockFocus through the AF-lock check in mPreviewCaptureCallback to
 * startStillCaptureRequest, then to the ImageReader listener and ImageSaver. Recording starts the
 * recorder plus a progress animator, and stopping closes and reopens the camera.
 * mCameraOpenCloseLock orders opening against closing, and captureSession must be configured
 * before either capture path runs.
 */
package com.brasara.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import android.content.Context
import android.content.res.Configuration
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.Image
import android.media.ImageReader
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.activityViewModels

import com.brasara.HolomojiVM
import com.brasara.R
import com.brasara.databinding.UgcFragmentBinding
import com.brasara.services.AssetManagerService
import com.brasara.utils.Camera2Listener
import com.brasara.utils.CameraUtil
import com.brasara.utils.inSafeLifecycle
import com.brasara.utils.notInSafeLifecycle
import com.brasara.utils.viewBinding
import com.brasara.views.CaptureButton

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.math.max

/**
 * The fragment is its own Camera2Listener: onViewCreated stores this in mCamera2Listener, so every
 * error path below ends in the overrides at the bottom, which only log.
 */
class UgcFragment : PortraitFragment(R.layout.ugc_fragment), Camera2Listener {
    companion object {
        internal val TAG = UgcFragment::class.java.simpleName
        /**
         * In seconds; createProgressAnimator converts it, so 15 becomes a 15000 ms animation.
         */
        private const val VIDEO_MAX_DURATION = 15L
    }

    private val binding : UgcFragmentBinding by viewBinding(UgcFragmentBinding::bind)

    /**
     * Dereferenced with !! in the error paths, so those paths rely on onViewCreated having run
     * first.
     */
    private var mCamera2Listener: Camera2Listener? = null
    /**
     * Assigned in startBackgroundThread on each onResume; session creation, capture callbacks, the
     * ImageReader listener and ImageSaver posts all run on its looper.
     */
    private lateinit var mBackgroundHandler: Handler
    /**
     * The initial instance is never started; startBackgroundThread replaces it on each resume,
     * because a HandlerThread can only be started once, and stopBackgroundThread quits and joins
     * it in onPause.
     */
    private var mBackgroundThread: HandlerThread = HandlerThread("CameraBackground")

    /**
     * One permit. openCamera takes it with a 2.5 s timeout, and onOpened, onDisconnected, onError
     * or an early failure path gives it back. closeCamera takes it too, so a close waits until a
     * pending open has reported back.
     */
    private val mCameraOpenCloseLock = Semaphore(1)

    /**
     * Non-null only between onOpened and closeCamera, onDisconnected or onError; startPreview and
     * updatePreview return early while it is null.
     */
    private var mCameraDevice: CameraDevice? = null
    // Default camera facing representation is front
    private var mCameraFacing = CameraCharacteristics.LENS_FACING_FRONT

    /**
     * Chosen in openCamera before the camera opens. configureTransform and getSurfaces read it, so
     * neither may run before openCamera has passed its size selection.
     */
    private lateinit var previewSize: Size
    /**
     * Chosen from the MediaRecorder output sizes in openCamera; it sizes both the recorded video
     * and the ImageReader stills.
     */
    private lateinit var videoSize: Size
    /**
     * Set only in openCamera, when the sensor reports a 270 degree orientation; it feeds the
     * recorder's orientation hint.
     */
    private var upsideDown = false

    /**
     * The video file prepared by the latest setUpMediaRecorders; onPause deletes it.
     */
    private var mCurrentFile: File? = null

    /**
     * Assigned in onConfigured; closeCamera checks isInitialized because a camera can be closed
     * before any session was configured.
     */
    private lateinit var captureSession: CameraCaptureSession

    /**
     * A new instance is created on each openCamera, prepared in setUpMediaRecorders, and stopped
     * and released in closeCamera, so every camera open gets a fresh recorder.
     */
    private lateinit var mediaRecorder: MediaRecorder
    /**
     * True from startRecordingVideo until the private stopRecordingVideo; onPause uses it to
     * choose a killing stop over a plain close.
     */
    var isRecording = false
        private set
    /**
     * Set after the animator's natural end has already stopped recording, so any later private
     * stopRecordingVideo call returns early until startRecordingVideo clears it.
     */
    private var videoReachedLimit = false

    // image taking fields
    private enum class CaptureState {
        /**
         * lockFocus sets STATE_WAIT_LOCK, and the preview callback sets STATE_PREVIEW again once
         * focus locks, so only one still is taken per tap.
         */
        STATE_PREVIEW, STATE_WAIT_LOCK
    }
    private var captureState = CaptureState.STATE_PREVIEW
    /**
     * Holds the most recently posted saver; it is written here and not read anywhere in this
     * class.
     */
    private var imageSaverRunnable: ImageSaver? = null
    /**
     * Recreated in each setUpMediaRecorders at videoSize, as JPEG with room for one image.
     */
    private lateinit var imageReader: ImageReader
    /**
     * Created in getSurfaces from the preview template, with only the preview and recorder
     * surfaces as targets. lockFocus and updatePreview reuse it.
     */
    private lateinit var captureRequestBuilder: CaptureRequest.Builder
    /**
     * Built while the fragment is constructed, but its listeners touch binding only while they
     * run, so it must only be started while the view exists.
     */
    private val captureAnimator = createProgressAnimator(VIDEO_MAX_DURATION, TimeUnit.SECONDS)
    // Capture events listener
    private val captureButtonListener = object: CaptureButton.EventListener {
        // Disabling the button blocks a second tap during the focus lock and still capture. The
        // ImageSaver callback, the still-capture failure paths or a lockFocus exception enable it
        // again.
        override fun onClicked() {
            Log.d(TAG, "capture onClicked")
            binding.captureButton.isEnabled = false
            lockFocus() // triggering image capture under the complete Listener.
        }

        // The hold path starts the recorder directly; the repeating preview request already
        // streams frames to the recorder surface.
        override fun onHoldStarted() {
            Log.d(TAG, "capture onHoldStarted")
            startRecordingVideo()
        }

        // Releasing the hold runs the public stop, which finalizes the clip and reopens the
        // camera.
        override fun onHoldCanceled() {
            Log.d(TAG, "capture onHoldCanceled")
            stopRecordingVideo()
        }
    }
    private val holomojiVM: HolomojiVM by activityViewModels()

    /**
     * A [CameraCaptureSession.CaptureCallback] that waits for the focus lock before a still capture.
     */
    private val mPreviewCaptureCallback = object : CameraCaptureSession.CaptureCallback() {
        // Runs on the background handler for every completed result of the repeating request that
        // lockFocus installs, and acts only in STATE_WAIT_LOCK. Both FOCUSED_LOCKED and
        // NOT_FOCUSED_LOCKED count as locked, so a still is taken even when focusing failed. Any
        // other AF state, such as still scanning, just logs and waits for the next frame.
        private fun process(captureResult: CaptureResult) {
            when(captureState) {
                UgcFragment.CaptureState.STATE_WAIT_LOCK -> {
                    val afState = captureResult.get(CaptureResult.CONTROL_AF_STATE)
                    if(
                        afState == CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED ||
                        afState == CaptureRequest.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED
                    ) {
                        Log.d(TAG, "capture: AF has locked")
                        // Halts the repeating preview so no more results reach this callback while
                        // the still runs. Only the failure paths of startStillCaptureRequest
                        // restart it, through updatePreview.
                        captureSession.stopRepeating()
                        // Reset before the still request, so a result already queued cannot start
                        // a second capture.
                        captureState = CaptureState.STATE_PREVIEW
                        startStillCaptureRequest()
                    } else {
                        Log.d(TAG, "capture: AF not locked")
                    }
                }

                else -> {}
            }

        }

        override fun onCaptureCompleted(
            session: CameraCaptureSession,
            request: CaptureRequest,
            result: TotalCaptureResult
        ) {
            super.onCaptureCompleted(session, request, result)
            process(result)
        }
    }

    /**
     * Camera state: Showing camera preview
     */
    private val mStateCallback = object : CameraDevice.StateCallback() {
        // The device is stored before startPreview, which needs it. The lock is then released so a
        // waiting closeCamera can proceed, and the view is touched only if the fragment is in a
        // safe lifecycle state.
        override fun onOpened(currentCameraDevice: CameraDevice) {
            mCameraDevice = currentCameraDevice
            startPreview()
            mCameraOpenCloseLock.release()
            if (this@UgcFragment.inSafeLifecycle()) {
                configureTransform(
                    binding.cameraPreview.width,
                    binding.cameraPreview.height
                )
                binding.captureButton.visibility = View.VISIBLE
                binding.captureButton.isEnabled = true
            }
        }

        // The lock is released before closing, so a closeCamera blocked on acquire is not left
        // waiting.
        override fun onDisconnected(currentCameraDevice: CameraDevice) {
            mCameraOpenCloseLock.release()
            currentCameraDevice.close()
            mCameraDevice = null
        }

        // Any device error, after the same cleanup as a disconnect, finishes the host activity.
        override fun onError(currentCameraDevice: CameraDevice, error: Int) {
            mCameraOpenCloseLock.release()
            currentCameraDevice.close()
            mCameraDevice = null

            activity?.finish()
        }
    }

    private val mSessionCallback = object : CameraCaptureSession.StateCallback() {
        // From here on captureSession is usable, and updatePreview starts the repeating preview
        // that lockFocus and recording depend on.
        override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
            captureSession = cameraCaptureSession
            updatePreview()
        }

        // Runs only while attached to an activity; it reports through mCamera2Listener, which only
        // logs, and then finishes the activity.
        override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
            activity?.run {
                mCamera2Listener!!.onConfigurationFailed()
                finish()
            }
        }
    }

    /**
     * SurfaceTextureListener handles several lifecycle events on a TextureView
     */
    private val mSurfaceTextureListener = object : TextureView.SurfaceTextureListener {
        // Used only when onResume finds the texture not ready yet; the camera then opens at the
        // texture's reported size.
        override fun onSurfaceTextureAvailable(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            openCamera(width, height)
        }

        override fun onSurfaceTextureSizeChanged(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            configureTransform(width, height)
        }

        // Returning true lets the framework release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }

    /**
     * Saves a JPEG {@link Image} into the specified {@link File}.
     */
    private class ImageSaver(
        image: Image,
        val imageFile: File,
        val afterCaptureCB: (success: Boolean) -> Unit
    ) : Runnable {

        /**
         * The JPEG image
         */
        private val bytes : ByteArray = ByteArray(image.planes[0].buffer.remaining())

        /**
         * The JPEG bytes are copied out of plane 0 while the saver is being built on the reader's
         * handler, and the image is closed at once. This frees the ImageReader's single slot
         * before the file write runs.
         */
        init {
            val buffer = image.planes[0].buffer
            buffer.get(bytes)
            image.close()
        }

        /**
         * The callback runs whether or not the write succeeded, so the button is enabled again in
         * both cases. The result is true only if the whole byte array was written without an
         * IOException.
         */
        override fun run() {
            Log.d(TAG, "Image Saver running")
            var capturedSuccessfully = false
            try {
                FileOutputStream(imageFile).use { it.write(bytes) }
                capturedSuccessfully = true
                Log.d(TAG, "saved")
            } catch (e: IOException) {
                e.printStackTrace()
            }
            afterCaptureCB(capturedSuccessfully)
        }
    }

    /**
     * Lock the focus as the first step for a still image capture.
     */
    private fun lockFocus() {
        // Sends one request with AF_TRIGGER_START, then puts the trigger back to IDLE for the
        // repeating request, so later frames report AF state without restarting the scan on every
        // frame. On CameraAccessException no capture follows, so the button is enabled again here.
        captureState = CaptureState.STATE_WAIT_LOCK
        captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)
        try {
            captureSession.capture(
                captureRequestBuilder.build(),
                mPreviewCaptureCallback,
                mBackgroundHandler
            )
            captureRequestBuilder.apply {
                // reset
                set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE)
            }
            captureSession.setRepeatingRequest(captureRequestBuilder.build(), mPreviewCaptureCallback, mBackgroundHandler)
        } catch(e: CameraAccessException) {
            e.printStackTrace()
            binding.captureButton.isEnabled = true
        }

    }

    /**
     * Convenience method to create an animator.
     */
    private fun createProgressAnimator(duration: Long, timeUnit: TimeUnit) =
        ValueAnimator.ofFloat(0f, 1f).apply {
            // Linear, so progress tracks elapsed time: at 7.5 s of a 15 s run, setProgress
            // receives 0.5.
            interpolator = LinearInterpolator()
            addUpdateListener {
                binding.captureButton.setProgress(it.animatedValue as Float)
            }
            addListener(object : AnimatorListenerAdapter() {
                private var canceled = false
                override fun onAnimationStart(animation: Animator) {
                    canceled = false
                }
                // A natural end means the time limit was reached. The public stopRecordingVideo
                // runs before videoReachedLimit is set, so that stop still goes through, and later
                // stops are ignored.
                override fun onAnimationEnd(animation: Animator) {
                    if (canceled) return
                    stopRecordingVideo()
                    videoReachedLimit = true
                }
                override fun onAnimationCancel(animation: Animator) {
                    // ValueAnimator.cancel() calls onAnimationCancel and then onAnimationEnd.
                    // The flag set here keeps that following onAnimationEnd from
                    // stopping the recording a second time.
                    canceled = true
                }
            })
            // Converts to milliseconds, for example 15 seconds to 15000 ms.
            setDuration(TimeUnit.MILLISECONDS.convert(duration, timeUnit))
        }

    /**
     * The button stays disabled until onOpened enables it, so a tap cannot reach lockFocus before
     * a session exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCamera2Listener = this
        binding.captureButton.isEnabled = false
        binding.captureButton.addEventListener(captureButtonListener)
        binding.cancelButton.setOnClickListener {
            holomojiVM.onUgcCancel.trigger()
        }
    }

    /**
     * The background thread must exist before openCamera, because the session and capture
     * callbacks post to mBackgroundHandler. If the texture is already available, for example after
     * a pause, the camera opens directly; otherwise the texture listener opens it.
     */
    override fun onResume() {
        super.onResume()
        startBackgroundThread()
        if (binding.cameraPreview.isAvailable) {
            openCamera(binding.cameraPreview.width, binding.cameraPreview.height)
        } else {
            binding.cameraPreview.surfaceTextureListener = mSurfaceTextureListener
        }
    }

    /**
     * While recording, the killing stop closes the camera without reopening it; otherwise the
     * camera is simply closed. The background thread is stopped only after that, and the file from
     * the last prepared recorder is deleted.
     */
    override fun onPause() {
        if (isRecording) {
            stopRecordingVideo(kill = true)
        } else {
            closeCamera()
        }

        stopBackgroundThread()
        // get rid of temp file
        mCurrentFile?.run { delete() }
        super.onPause()
    }

    /**
     * Starts a background thread and its [Handler].
     */
    private fun startBackgroundThread() {
        // A new HandlerThread on each call, because a thread that has quit cannot be started
        // again.
        mBackgroundThread = HandlerThread("CameraBackground")
        mBackgroundThread.start()
        mBackgroundHandler = Handler(mBackgroundThread.looper)
    }

    /**
     * Stops the background thread and its [Handler].
     */
    private fun stopBackgroundThread() {
        // quitSafely lets messages that are already due, such as a queued ImageSaver, run before
        // join returns.
        mBackgroundThread.quitSafely()
        try {
            mBackgroundThread.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
            mCamera2Listener!!.onInterruptedException(e)
        }
    }

    /**
     * Tries to open a [CameraDevice]. The result is listened by [mStateCallback].
     */
    private fun openCamera(width: Int, height: Int) {
        // Returns without opening if the fragment is detached or its activity is finishing.
        val activity = activity ?: return
        if (activity.isFinishing) return

        val cameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // A timeout throws a RuntimeException that none of the catch blocks below handles.
            if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }

            // By default, use the first camera available
            var cameraId = cameraManager.cameraIdList[0]

            for (id in cameraManager.cameraIdList) {
                val characteristics = cameraManager.getCameraCharacteristics(id)
                if (characteristics.get(CameraCharacteristics.LENS_FACING) == mCameraFacing) {
                    cameraId = id
                    break
                }
            }

            val characteristics = cameraManager.getCameraCharacteristics(cameraId)
            // Without a stream configuration map, the lock is released and the camera is not
            // opened.
            val streamCfgs = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?: run {
                    mCameraOpenCloseLock.release()
                    return
                }

            // The video size comes first, and the preview size is then chosen to suit the video
            // dimensions through CameraUtil.
            val recorderSizes = streamCfgs.getOutputSizes(MediaRecorder::class.java)
            videoSize = CameraUtil.chooseVideoSize(recorderSizes)
            // set preview size
            val previewSizes = streamCfgs.getOutputSizes(SurfaceTexture::class.java)
            previewSize = CameraUtil.getFullScreenSize(
                previewSizes,
                videoSize.width,
                videoSize.height
            )
            // Sensor sizes are landscape-shaped, so portrait swaps them. For example, a 1920x1080
            // preview gives an aspect of 1080:1920 and a stretch ratio of 0.5625.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding.cameraPreview.setAspectRatio(previewSize.width, previewSize.height)
                fixPreviewStretch(previewSize.width.toFloat() / previewSize.height)
            } else {
                binding.cameraPreview.setAspectRatio(previewSize.height, previewSize.width)
                fixPreviewStretch(previewSize.height.toFloat() / previewSize.width)
            }
            val orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)
            if(orientation == 270) {
                upsideDown = true
            }

            configureTransform(width, height)
            // Created before opening, because onOpened leads to startPreview and
            // setUpMediaRecorders, which configure this instance.
            mediaRecorder = MediaRecorder()
            // A null handler sends mStateCallback to the calling thread's looper, here the main
            // thread.
            cameraManager.openCamera(cameraId, mStateCallback, null)
        } catch (e: CameraAccessException) {
            mCameraOpenCloseLock.release()
            e.printStackTrace()
            mCamera2Listener!!.onCameraException(e)
        } catch (e: NullPointerException) {
            e.printStackTrace()
            mCamera2Listener!!.onNullPointerException(e)
        } catch (e: InterruptedException) {
            e.printStackTrace()
            mCamera2Listener!!.onInterruptedException(e)
            throw RuntimeException("Interrupted while trying to lock camera opening.")
        } catch (e: SecurityException) {
            mCameraOpenCloseLock.release()
            e.printStackTrace()
        }
    }

    // stretches the camera preview to fill the device's screen while keeping the camera's aspect ratio
    private fun fixPreviewStretch(cameraAspectRatio: Float){
        // Reads the full display size on API 28 and up (getRealMetrics) and the app display area
        // below that. It then sizes the preview to cover the screen at the camera's ratio, with
        // negative margins centering the overflow. Example: a 1080x2340 screen gives 0.4615, which
        // is below a camera ratio of 0.5625, so the width becomes 2340 × 0.5625 = 1316. That
        // leaves 236 px of overhang and margins of -118 on the left and right.
        val dm = DisplayMetrics()
        var values: IntArray = intArrayOf(0, 0)

        // get true screen dimensions
        if(Build.VERSION.SDK_INT >= 28) {
            requireActivity().windowManager.defaultDisplay.getRealMetrics(dm)
            values = intArrayOf(dm.widthPixels, dm.heightPixels)
        } else {
           requireActivity().windowManager.defaultDisplay.getMetrics(dm)
            values = intArrayOf(dm.widthPixels, dm.heightPixels)
        }
        val ratio = values[0].toFloat() / values[1].toFloat()

        var newWidth = 0
        var newHeight = 0
        // The screen is relatively wider than the camera image, so the width is kept and the
        // height overflows.
        if (ratio > cameraAspectRatio) { // if this is true then we need to stretch vertically
            newHeight = (values[0].toFloat() / cameraAspectRatio).toInt()
            newWidth = values[0]

        } else {                                    // otherwise stretch horizontally, default to this

            newWidth = (values[1].toFloat() * cameraAspectRatio).toInt()
            newHeight = values[1]
        }
        // calculate overhang needed to achieve the calculated newWidth/newHeight
        val heightOverhangPixels = abs(newHeight.toFloat() - values[1].toFloat()).toInt()
        val widthOverhangPixels = abs(newWidth.toFloat() - values[0].toFloat()).toInt()

        // stretch view based on overhang
        var layoutParams = (binding.cameraPreview.layoutParams as RelativeLayout.LayoutParams)

        layoutParams.width =  newWidth
        layoutParams.height = newHeight
        layoutParams.leftMargin = -(widthOverhangPixels / 2)
        layoutParams.bottomMargin = -(heightOverhangPixels / 2)
        layoutParams.topMargin = -(heightOverhangPixels / 2)
        layoutParams.rightMargin = -(widthOverhangPixels / 2)

        binding.cameraPreview.layoutParams = layoutParams
    }

    /**
     * Close the [CameraDevice].
     */
    private fun closeCamera() {
        // acquire blocks until any pending open has released the lock. The session is closed
        // before the device. mediaRecorder.stop throws if the recorder was not recording, which is
        // caught; release always follows, so the instance cannot be reused and openCamera must
        // create a new one. The outer finally returns the permit.
        try {
            try {
                mCameraOpenCloseLock.acquire()
                if (::captureSession.isInitialized) captureSession.close()
                mCameraDevice?.run { close() }
                mCameraDevice = null
                // mediaRecorder release
                try {
                    mediaRecorder.stop()
                } catch(e: Exception) {
                    e.printStackTrace()
                } finally {
                    mediaRecorder.release()
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
                mCamera2Listener!!.onInterruptedException(e)
                throw RuntimeException("Interrupted while trying to lock camera closing.")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            mCameraOpenCloseLock.release()
        }
    }

    /**
     * Start the camera preview.
     */
    private fun startPreview() {
        // Returns if the device is gone or the texture is not ready yet.
        if (null == mCameraDevice || !binding.cameraPreview.isAvailable) {
            return
        }
        try {
            // Must run before getSurfaces, which reads mediaRecorder.surface and
            // imageReader.surface; those exist only after prepare() and newInstance.
            setUpMediaRecorders()
            val surfaces = getSurfaces()
            mCameraDevice!!.createCaptureSession(surfaces, mSessionCallback, mBackgroundHandler)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
            mCamera2Listener!!.onCameraException(e)
        } catch (e: IOException) {
            e.printStackTrace()
            mCamera2Listener!!.onIOException(e)
        }
    }

    /**
     * Get Surfaces
     *
     * @return the preview, recorder and still capture surfaces
     */
    private fun getSurfaces(): List<Surface> {
        // The session gets the preview, recorder and ImageReader surfaces, but the preview builder
        // targets only the first two. JPEGs are therefore produced only by the still request,
        // while every preview frame also reaches the recorder.
        val surfaces = mutableListOf<Surface>()
        try {
            val previewSurface = binding.cameraPreview.surfaceTexture
            previewSurface!!.setDefaultBufferSize(
                previewSize.getWidth(),
                previewSize.getHeight()
            )
            captureRequestBuilder =
                mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)

            // Preview surface
            val previewSurface2 = Surface(previewSurface)
            surfaces.add(previewSurface2)
            captureRequestBuilder.addTarget(previewSurface2)

            // Video recording surface
            val recorderSurface = mediaRecorder.surface
            surfaces.add(recorderSurface)
            captureRequestBuilder.addTarget(recorderSurface)

            // Still capture surface, only targeted by the still capture request
            val captureSurface = imageReader.surface
            surfaces.add(captureSurface)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
            mCamera2Listener!!.onCameraException(e)
        }
        return surfaces
    }

    /**
     * Update the camera preview. [startPreview] needs to be called in advance.
     */
    private fun updatePreview() {
        // Sets auto control mode and installs the repeating request with no callback, so AF state
        // is not watched until lockFocus installs mPreviewCaptureCallback. It is called from
        // onConfigured and from the still-capture failure paths; an IllegalStateException from a
        // closed session is only logged.
        if (null == mCameraDevice) {
            return
        }
        try {
            setUpCaptureRequestBuilder(captureRequestBuilder)
            val thread = HandlerThread("CameraPreview")
            thread.start()
            thread.quitSafely()
            captureSession.setRepeatingRequest(
                captureRequestBuilder.build(),
                null,
                mBackgroundHandler
            )
        } catch (e: CameraAccessException) {
            e.printStackTrace()
            mCamera2Listener!!.onCameraException(e)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * A null builder throws here because of the !!.
     */
    private fun setUpCaptureRequestBuilder(builder: CaptureRequest.Builder?) {
        builder!!.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
    }

    /**
     * Configures the necessary [android.graphics.Matrix] transformation to `cameraPreview`.
     * This method should be called after the camera preview size is determined in
     * openCamera, and also the size of `cameraPreview` is fixed.
     *
     * @param viewWidth  The width of `cameraPreview`
     * @param viewHeight The height of `cameraPreview`
     */
    private fun configureTransform(viewWidth: Int, viewHeight: Int) {
        // Only display rotations of 90 and 270 get a transform; for 0 and 180 an identity matrix
        // is set. The buffer rect uses swapped preview dimensions. The scale is the larger of the
        // two view-to-preview ratios, so the view is filled and the excess is cropped. The
        // rotation is 90 × (rotation - 2): ROTATION_90 (1) gives -90 and ROTATION_270 (3) gives
        // 90.
        val activity = activity
        if (notInSafeLifecycle() || null == activity) {
            return
        }
        val rotation = activity.windowManager.defaultDisplay.rotation
        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        val bufferRect =
            RectF(0f, 0f, previewSize.height.toFloat(), previewSize.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            val scale = max(
                viewHeight.toFloat() / previewSize.height,
                viewWidth.toFloat() / previewSize.width
            )
            matrix.postScale(scale, scale, centerX, centerY)
            matrix.postRotate(90f * (rotation - 2), centerX, centerY)
        }
        binding.cameraPreview.setTransform(matrix)
    }

    /**
     * Set up MediaRecorder
     *
     * @throws IOException if preparing MediaRecorder is unsuccessful
     */
    @Throws(IOException::class)
    protected fun setUpMediaRecorders() {
        // Returns silently if detached. MediaRecorder needs its source before the output format,
        // the format before the file, size and encoder settings, and prepare() last. The recording
        // is MPEG-4/H.264 at 1.6 Mbit/s and 30 fps.
        val activity = activity ?: return
        // create the output file for the recorder to record to
        val videoFile = getVideoFile()
        mCurrentFile = videoFile

        // initialize media recorder
        mediaRecorder.apply {
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(videoFile.absolutePath)
            setVideoEncodingBitRate(1_600_000)
            setVideoFrameRate(30)
            setVideoSize(videoSize.width, videoSize.height)
            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            setOrientationHint(CameraUtil.getOrientation(
                activity.windowManager.defaultDisplay.rotation,
                upsideDown
            ))
            prepare()
        }

        // Sized like the video so stills match the recording resolution; one image at a time is
        // enough because ImageSaver closes it in its constructor.
        imageReader = ImageReader.newInstance(
            videoSize.width,
            videoSize.height,
            ImageFormat.JPEG,
            1 // only 1 image can be acquired at a time
        )
        // Runs on the background handler: it takes the latest image, builds an ImageSaver that
        // copies and closes it, and posts the write to the same handler, so the write runs after
        // this listener returns. The result is posted to the main looper because it touches
        // binding and the view model.
        imageReader.setOnImageAvailableListener(
            {
                Log.d(TAG, "image available on still capture")
                val image = it.acquireLatestImage()
                val imageFile = getImageFile()
                val imageRunnable = ImageSaver(image, imageFile) { success ->
                    Log.d(TAG, "capture completed and successful =  $success")
                    Handler(Looper.getMainLooper()).post {
                        if(success) {
                            AssetManagerService.getInstance(requireContext())
                                .onUgcStillCaptureComplete()

                            holomojiVM.onUgcPreview.trigger()
                        }
                        binding.captureButton.isEnabled = true
                    }
                }
                mBackgroundHandler.post(imageRunnable)
                imageSaverRunnable = imageRunnable
            },
            mBackgroundHandler
        )
    }

    /**
     * The !! turns a null handle from AssetManagerService into a NullPointerException.
     */
    private fun getVideoFile(): File {
        return AssetManagerService.getInstance(requireContext()).getTempVideoFileHandle()!!
    }

    private fun getImageFile(): File {
        return AssetManagerService.getInstance(requireContext()).getTempImageFileHandle()!!
    }

    /**
     * mediaRecorder.start comes before the animator in the try, so the progress animation starts
     * only if the recorder started.
     */
    fun startRecordingVideo() {
        videoReachedLimit = false
        try {
            isRecording = true
            mediaRecorder.start()
            captureAnimator.start()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Removing the listeners and disabling the button stops any further taps or holds on this
     * screen. The private stop closes and reopens the camera, and the view model is then told to
     * show the preview.
     */
    fun stopRecordingVideo() {
        binding.captureButton.removeEventListeners()
        binding.captureButton.isEnabled = false
        AssetManagerService.getInstance(requireContext()).onUgcVideoRecordingComplete()
        stopRecordingVideo(kill = false)
        holomojiVM.onUgcPreview.trigger()
    }

    /**
     * Returns early once the time limit has already stopped recording. Cancelling the animator
     * fires its cancel and end callbacks, and the canceled flag stops them from calling back in
     * here. closeCamera stops and releases the recorder, which finalizes the file. kill is false
     * for a user stop, which reopens the camera; onPause passes true and leaves reopening to
     * onResume.
     */
    private fun stopRecordingVideo(kill: Boolean) {
        if(videoReachedLimit) {
            return
        }
        isRecording = false // whether we kill or not, we're still not recording
        captureAnimator.cancel()
        closeCamera()
        if(!kill) {
            openCamera(binding.cameraPreview.width, binding.cameraPreview.height)
        }
    }

    private fun startStillCaptureRequest() {
        try {
            // Builds a separate still template request that targets only the ImageReader.
            // On success the button is re-enabled by the ImageSaver callback, on failure by
            // onCaptureFailed below.
            val stillRequestBuilder = mCameraDevice!!.createCaptureRequest(
                CameraDevice.TEMPLATE_STILL_CAPTURE)
            stillRequestBuilder.apply {
                addTarget(imageReader.surface)
            }

            val captureCallback = object: CameraCaptureSession.CaptureCallback() {
                override fun onCaptureStarted(
                    session: CameraCaptureSession,
                    request: CaptureRequest,
                    timestamp: Long,
                    frameNumber: Long
                ) {
                    super.onCaptureStarted(session, request, timestamp, frameNumber)
                    Log.d(TAG, "Capture started")
                }

                override fun onCaptureFailed(
                    session: CameraCaptureSession,
                    request: CaptureRequest,
                    failure: CaptureFailure
                ) {
                    super.onCaptureFailed(session, request, failure)
                    Log.e(TAG, "Capture failed")
                    // Posted to the main looper because it touches binding; updatePreview restarts
                    // the repeating preview that process() stopped.
                    Handler(Looper.getMainLooper()).post {
                        binding.captureButton.isEnabled = true
                        updatePreview()
                    }
                }
            }
            // A null handler runs captureCallback on the calling thread's looper, here the
            // background thread that calls process(), which is why its failure path posts to the
            // main looper.
            captureSession.capture(stillRequestBuilder.build(), captureCallback, null)

        } catch(e: CameraAccessException) {
            e.printStackTrace()
            Handler(Looper.getMainLooper()).post {
                binding.captureButton.isEnabled = true
                updatePreview()
            }
        }

    }

    /**
     * Errors routed through mCamera2Listener end here and are only printed; no recovery follows.
     */
    override fun onCameraException(cae: CameraAccessException) {
        if(cae != null)
            cae.printStackTrace()
    }

    override fun onNullPointerException(npe: NullPointerException) {
        if(npe != null)
            npe.printStackTrace()
    }

    override fun onInterruptedException(ie: InterruptedException) {
        if(ie != null)
            ie.printStackTrace()
    }

    override fun onIOException(ioe: IOException) {
        if(ioe != null)
            ioe.printStackTrace()
    }

    /**
     * The only response to a failed session configuration besides the activity finishing in
     * onConfigureFailed.
     */
    override fun onConfigurationFailed() {
        Log.e(TAG, "Failed to configure camera")
    }
}
