/*
 * Finds where to place the scene's global anchor from ARCore frames, using the mode held in
 * holomojiVM: a large tracked plane hit at the camera's principal point, a tracked augmented
 * image, a fixed point ahead of and below the camera, or a field outline found by a neural-network
 * mask and OpenCV pose estimation. The mode observer calls setupForMode, which sets clip planes,
 * plane discovery and the detection state, and loads the model the first time FIELD is used. The
 * host calls onUpdate each frame. In FIELD mode one background DetectionTask at a time converts
 * the camera image, runs the detector and pose estimation, and appends its result to
 * fieldDetectionResults, which FieldAnchorDetectionStrategy reads every frame to choose a state
 * and pose. Each placement stores a new anchor in holomojiVM.globalAnchor and sets ANCHOR_SET.
 */
package com.brasara

import android.content.Context
import android.graphics.ImageFormat
import android.media.Image
import android.os.AsyncTask
import android.util.Log
import android.view.Surface
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import com.google.ar.core.AugmentedImage
import com.google.ar.core.Camera
import com.google.ar.core.Frame
import com.google.ar.core.Plane
import com.google.ar.core.Pose
import com.google.ar.core.TrackingState
import com.google.ar.sceneform.ArSceneView
import com.google.ar.sceneform.math.Matrix
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.ux.ArFragment
import com.brasara.extensions.fromFloatArray
import com.brasara.extensions.times
import com.brasara.extensions.toFloatArray
import com.brasara.fielddetect.DNNFieldDetector
import com.brasara.fielddetect.FieldAnchorDetectionStrategy
import com.brasara.fielddetect.FieldDetectorInterface
import com.brasara.fielddetect.FieldMaskProcessor
import com.brasara.fielddetect.estimate3DPose
import com.brasara.fielddetect.estimateDistanceBasedPose
import com.brasara.fielddetect.toMatOfPoint2f
import com.brasara.states.AnchorDetectionState
import com.brasara.states.ModelLoadingState
import com.brasara.utils.AnchorDetectionMode
import com.brasara.utils.AnchorDetectionMode.FIELD
import com.brasara.utils.AnchorDetectionMode.FIELD_PLANE
import com.brasara.utils.AnchorDetectionMode.PLANE
import com.brasara.utils.AnchorDetectionMode.TARGET_IMAGE
import com.brasara.utils.AnchorDetectionMode.WORLD_TRACKING
import com.brasara.utils.CircularArray
import com.brasara.utils.UiHelper
import java.nio.ByteBuffer
import java.util.concurrent.CompletableFuture
import org.opencv.calib3d.Calib3d
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfDouble
import org.opencv.core.MatOfPoint2f
import org.opencv.core.MatOfPoint3f
import org.opencv.core.Point
import org.opencv.core.Point3
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

class AnchorDetector(
    private val holomojiVM: HolomojiVM,
    private val context: Context,
    arFragment: ArFragment,
    lifeCycleOwner: LifecycleOwner
) {
    private val arSceneView: ArSceneView = arFragment.arSceneView

    // Mat and data structures
    private lateinit var fieldMask: Mat
    /**
     * Turns a detector mask into a field quad and a quality; it is created together with the frame
     * Mats only after the model has loaded.
     */
    private lateinit var fmp: FieldMaskProcessor
    /**
     * Assigned only by loadNNModel on a worker thread; because it is lateinit, reading it before
     * the load completes throws.
     */
    lateinit var fieldDetector: DNNFieldDetector
        private set
    /**
     * Reused destination for each camera frame's RGBA pixels; the same Mat is handed to every
     * DetectionTask.
     */
    private lateinit var frameRGBA: Mat
    private lateinit var frameGray: Mat
    /**
     * Annotated frame returned by getDebugView and drawn on by the member estimate3DPose.
     */
    private lateinit var debugFrameRGBA: Mat

    // tflite model loading
    private var isFloat16 = false
    /**
     * These defaults are overwritten by loadNNModel from the model file name before the detector
     * is built.
     */
    private var numChannels = 3
    private var inputSize = 768
    private var outputSize = 192
    private var modelFileName = ""
    /**
     * Checked by setupForMode so that FIELD mode starts a load only while UNLOADED; set to LOADING
     * and LOADED from the load's worker thread.
     */
    private var dnnModelLoadState = ModelLoadingState.UNLOADED

    /**
     * Guards onUpdate so that at most one DetectionTask is started at a time; set in
     * createDetectionTask and cleared by its completion callback or by its catch block.
     */
    private var isDetectionRunning = false
    private var detectionTask: DetectionTask? = null
    /**
     * Recent detector results with their estimated pose, which is null when no quad was found,
     * read by FieldAnchorDetectionStrategy on every FIELD frame; replaced with an empty buffer
     * when FIELD mode starts and on resetAnchor.
     */
    private var fieldDetectionResults =
        CircularArray<Pair<FieldMaskProcessor.DetectionResult, Pose?>>(DETECTION_BUFFER_SIZE)

    // augmented image
    private var activeAugmentedImage: AugmentedImage? = null

    // field metrics
    private val fieldLength = 91.44
    /**
     * Field rectangle size passed to the pose estimators; in the member estimate3DPose's field
     * model the width runs along x and the length along z.
     */
    private val fieldWidth = 48.767

    // resume old anchor
    private var resumingSince = 0L
    /**
     * Window in milliseconds during which tryToResumeAnchor waits for the old anchor before
     * falling back to plane search; resumingSince stamps its start, and 0 means no window is open.
     */
    private val resumingTimeout = 2000L

    /**
     * The state starts as NOT_STARTED. The mode observer then drives setupForMode, and entering
     * ANCHOR_TO_BE_RESUMED stamps the time that opens the resume window.
     */
    init {
        holomojiVM.anchorDetectionStateMLD.value = AnchorDetectionState.NOT_STARTED
        holomojiVM.anchorDetectionModeMLD.observe(lifeCycleOwner) { setupForMode(it) }
        holomojiVM.anchorDetectionStateMLD.observe(lifeCycleOwner) {
            if (it == AnchorDetectionState.ANCHOR_TO_BE_RESUMED) {
                resumingSince = System.currentTimeMillis()
            }
        }
        // Planes are tracked but never drawn in any mode.
        arSceneView.planeRenderer.isEnabled = false
    }

    /**
     * Each mode sets a camera clip range suited to its anchor distance: 0.1 to 5 for the image and
     * plane modes, and up to 350 for FIELD and WORLD_TRACKING. Each mode also switches the state
     * to SEARCHING so onUpdate starts looking, except FIELD while its model is not ready.
     */
    private fun setupForMode(anchorDetectionMode: AnchorDetectionMode) {
        when (anchorDetectionMode) {
            TARGET_IMAGE -> {
                togglePlaneDiscovery(false)
                arSceneView.scene.camera.setNearAndFarClipPlane(0.1f, 5f)
                holomojiVM.anchorDetectionStateMLD.value = AnchorDetectionState.SEARCHING
            }
            FIELD_PLANE, PLANE -> {
                togglePlaneDiscovery(true)
                arSceneView.scene.camera.setNearAndFarClipPlane(0.1f, 5f)
                holomojiVM.anchorDetectionStateMLD.value = AnchorDetectionState.SEARCHING
            }
            FIELD -> {
                arSceneView.scene.camera.setNearAndFarClipPlane(10f, 350f)
                // FIELD cannot search until the detector exists, so on first use SEARCHING is
                // posted only after the load succeeds.
                if (dnnModelLoadState == ModelLoadingState.UNLOADED) {
                    loadNNModel()
                } else {
                    holomojiVM.anchorDetectionStateMLD.value = AnchorDetectionState.SEARCHING
                }
                // Detections from an earlier FIELD session are dropped so the strategy evaluates
                // only fresh results.
                fieldDetectionResults =
                    CircularArray(DETECTION_BUFFER_SIZE)
                togglePlaneDiscovery(false)
            }
            WORLD_TRACKING -> {
                arSceneView.scene.camera.setNearAndFarClipPlane(0.1f, 350f)
                holomojiVM.anchorDetectionStateMLD.value = AnchorDetectionState.SEARCHING
                togglePlaneDiscovery(true)
            }
            else -> {
            }
        }
    }

    private fun togglePlaneDiscovery(state: Boolean) {
        arSceneView.setLightEstimationEnabled(state) // using light estimation as a proxy
    }

    /**
     * The last four underscore-separated parts of the file name give the output size, input size,
     * channel count and type. Here they are 192, 768, 3 and float.tflite, so outputSize is 192,
     * inputSize is 768, numChannels is 3 and isFloat16 stays false, which selects the GPU device.
     */
    private fun loadNNModel() {
        modelFileName =
            "tfmodels/nfl_detector_with_negatives_192_768_3_float.tflite"

        val (out, inp, num, type) = modelFileName.split("_")
            .filterNot { it.isEmpty() }
            .takeLast(4).toTypedArray()
        if (type == "float16.tflite") {
            isFloat16 = true
        }
        numChannels = num.toInt()
        inputSize = inp.toInt()
        outputSize = out.toInt()

        // OpenCV's native library and the model load off the main thread. The frame Mats and
        // FieldMaskProcessor are created only after both succeed, so FIELD detection has to wait
        // for SEARCHING.
        CompletableFuture.runAsync {
            dnnModelLoadState = ModelLoadingState.LOADING
            System.loadLibrary("opencv_java4")
            fieldDetector = if (isFloat16) {
                DNNFieldDetector(
                    context,
                    modelFileName,
                    DNNFieldDetector.Device.CPU,
                    inputSize,
                    numChannels,
                    outputSize
                )
            } else {
                DNNFieldDetector(
                    context,
                    modelFileName,
                    DNNFieldDetector.Device.GPU,
                    inputSize,
                    numChannels,
                    outputSize
                )
            }
        }.thenAccept {
            dnnModelLoadState = ModelLoadingState.LOADED
            // postValue is used because this continuation may run on the worker thread rather than
            // the main thread.
            holomojiVM.anchorDetectionStateMLD.postValue(AnchorDetectionState.SEARCHING)
            fmp = FieldMaskProcessor()
            frameRGBA = Mat()
            frameGray = Mat()
            debugFrameRGBA = Mat()
        }.exceptionally { e ->
            Log.e(TAG, "Failed to load openCV & DL inference: $e")
            Toast.makeText(context, "Failed to load OpenCV & DL Model", Toast.LENGTH_LONG).show()
            null
        }
    }

    /**
     * Called once per frame with the display rotation. In the plane, FIELD and WORLD_TRACKING
     * modes work happens only in the states listed, so reaching ANCHOR_SET stops searching.
     * TARGET_IMAGE reacts to newly tracked images in any state.
     */
    fun onUpdate(frame: Frame, orientation: Int) {
        when (holomojiVM.anchorDetectionModeMLD.value) {
            FIELD_PLANE, PLANE -> {
                when (holomojiVM.anchorDetectionStateMLD.value) {
                    AnchorDetectionState.SEARCHING -> {
                        // Only planes updated in this frame are checked; the first one that passes
                        // anchors the scene and returns, so at most one anchor is made per frame.
                        for (plane in frame.getUpdatedTrackables(Plane::class.java)) {
                            val planePositionIfAppropriate =
                                getPlanePositionIfAppropriate(plane, frame, orientation)
                            planePositionIfAppropriate?.also {
                                anchorInHome(frame, it)
                                return
                            }
                        }
                    }
                    AnchorDetectionState.ANCHOR_TO_BE_RESUMED -> {
                        tryToResumeAnchor(frame, orientation)
                    }
                    else -> {
                    }
                }
            }
            TARGET_IMAGE -> {
                for (augmentedImage in frame.getUpdatedTrackables(AugmentedImage::class.java)) {
                    // An image already used for the anchor is skipped so the same image does not
                    // re-anchor on every update; a failure is logged and the loop moves to the
                    // next image.
                    if (activeAugmentedImage != augmentedImage && augmentedImage.trackingState == TrackingState.TRACKING) {
                        // Setting anchor to the center of the Augmented Image
                        try {
                            setFieldCenterAnchor(augmentedImage)
                            break
                        } catch (e: Exception) {
                            Log.e(TAG, "Could not set field center anchor [${augmentedImage.name}]", e)
                        }
                    }
                }
            }
            FIELD -> {
                when (holomojiVM.anchorDetectionStateMLD.value) {
                    AnchorDetectionState.SEARCHING,
                    AnchorDetectionState.ANCHOR_TO_BE_RESUMED,
                    AnchorDetectionState.ANCHOR_READY_TO_SET -> {
                        if (!isDetectionRunning) {
                            // The task copies the current frame now, but its result reaches the
                            // buffer on a later frame, so the strategy below reads results from
                            // earlier frames.
                            createDetectionTask(frame, frame.camera)
                        }
                        // The strategy runs on every frame over the whole buffer, whether or not a
                        // new result has arrived.
                        val (newState, pose) = FieldAnchorDetectionStrategy.anchorDetectionStrategyEvaluation(
                            anchoringStrategyType,
                            fieldDetectionResults
                        )

                        if (newState != null) {
                            // control not to fire multiple times for only state change
                            if (holomojiVM.anchorDetectionStateMLD.value != newState)
                                holomojiVM.anchorDetectionStateMLD.value = newState
                        }
                        // Only the translation of the strategy's pose is used; correctPose
                        // rebuilds the rotation from the camera-to-anchor direction.
                        if (frame.camera.trackingState == TrackingState.TRACKING && pose != null)
                            onFieldFound(correctPose(frame, Vector3().fromFloatArray(pose.translation)))
                    }
                    else -> Unit
                }
            }
            WORLD_TRACKING -> {
                when (holomojiVM.anchorDetectionStateMLD.value) {
                    // Camera tracking is required because the hypothesis is built from the camera
                    // pose.
                    AnchorDetectionState.SEARCHING, AnchorDetectionState.ANCHOR_TO_BE_RESUMED ->
                        if (frame.camera.trackingState == TrackingState.TRACKING) {
                            getWorldTrackingAnchorCenter(frame)?.also { anchorInHome(frame, it) }
                        }
                    else -> Unit
                }
            }
            else -> Unit
        }
    }

    /**
     * Rotating +Z by the camera rotation gives the camera's backward axis, so its negation points
     * where the camera looks, and dropping y keeps only the horizontal heading. That heading's
     * length is the cosine of the pitch, so a view 60 degrees or more up or down returns null.
     * Example: a camera at (0, 1.5, 0) looking level along -Z gives (0, 1.5 - 8.5, -10) = (0, -7,
     * -10).
     */
    private fun getWorldTrackingAnchorCenter(frame: Frame): Vector3? { // in front
        val cameraForward =
            Quaternion.rotateVector(Quaternion().fromFloatArray(frame.camera.pose.rotationQuaternion), Vector3(0f, 0f, 1f)).apply { y = 0f }
        if (cameraForward.length() <= 0.5f) {
            return null
        }
        val cameraPosition = Vector3().fromFloatArray(frame.camera.pose.translation)
        val fieldCenterHypothesis = Vector3.add(
            Vector3.add(cameraPosition, Vector3(0f, -WORLD_TRACKING_HEIGHT, 0f)),
            (cameraForward.normalized()).negated().scaled(WORLD_TRACKING_DISTANCE)
        )
        return fieldCenterHypothesis
    }

    /**
     * A plane qualifies only if it is tracking and extentX times extentZ is at least
     * MINIMUM_PLANE_AREA. A hit test at the principal point, with x and y swapped except in
     * ROTATION_180, must also land on this same plane, inside its extents and below the camera.
     * Example: a 0.8 by 1.0 plane has area 0.8 and is rejected whatever the hit test returns.
     */
    private fun getPlanePositionIfAppropriate(plane: Plane, frame: Frame, orientation: Int): Vector3? {
        var isPlaneAppropriateCenter = (plane.trackingState == TrackingState.TRACKING
                && (plane.extentX * plane.extentZ) >= MINIMUM_PLANE_AREA)

        val planeHitPoint = when (orientation) {
            Surface.ROTATION_90 ->
                Vector3(
                    frame.camera.textureIntrinsics.principalPoint[1],
                    frame.camera.textureIntrinsics.principalPoint[0], 0f
                )
            Surface.ROTATION_180 ->
                Vector3(
                    frame.camera.textureIntrinsics.principalPoint[0],
                    frame.camera.textureIntrinsics.principalPoint[1], 0f
                )
            else ->
                Vector3(
                    frame.camera.textureIntrinsics.principalPoint[1],
                    frame.camera.textureIntrinsics.principalPoint[0], 0f
                )
        }
        val hitTestResults = frame.hitTest(planeHitPoint.x, planeHitPoint.y)

        for (hitTestResult in hitTestResults) {
            // The flag is AND-ed with its previous value, so once one hit fails, no later hit in
            // the list can pass.
            isPlaneAppropriateCenter =
                (isPlaneAppropriateCenter
                        && hitTestResult.trackable == plane
                        && plane.isPoseInExtents(hitTestResult.hitPose)
                        && frame.camera.pose.translation[1] > hitTestResult.hitPose.translation[1])
            if (isPlaneAppropriateCenter) {
                return Vector3().fromFloatArray(hitTestResult.hitPose.translation)
            }
        }
        return null
    }

    /**
     * Within resumingTimeout of entering ANCHOR_TO_BE_RESUMED, the old anchor is reused once it is
     * tracking and at least MINIMUM_RE_ANCHOR_TIME has passed. After the window closes, or when no
     * window is open, planes are searched as in SEARCHING. Example: a tracking old anchor is
     * reused 600 ms after the stamp but not at 300 ms; if it never tracks, plane search starts
     * after 2000 ms.
     */
    private fun tryToResumeAnchor(frame: Frame, orientation: Int) {
        val passedTime = System.currentTimeMillis() - resumingSince

        if (passedTime > resumingTimeout || resumingSince == 0L) {
            for (plane in frame.getUpdatedTrackables(Plane::class.java)) {
                val planePositionIfAppropriate =
                    getPlanePositionIfAppropriate(plane, frame, orientation)
                planePositionIfAppropriate?.also {
                    anchorInHome(frame, it)
                    return
                }
            }
        } else {
            val oldAnchor = holomojiVM.globalAnchor
            if (oldAnchor != null && oldAnchor.trackingState == TrackingState.TRACKING && passedTime >= MINIMUM_RE_ANCHOR_TIME) {
                anchorInHome(frame, Vector3().fromFloatArray(oldAnchor.pose.translation))
                // Closing the window sends any later resume attempt straight to plane search until
                // the state observer stamps a new time.
                resumingSince = 0L
                Log.d(TAG, "resuming old anchor.")
            }
        }
    }

    /**
     * Shared finish for the plane, resume and world-tracking paths: correct the pose, stop plane
     * discovery, then create the anchor.
     */
    private fun anchorInHome(frame: Frame, anchorCenter: Vector3) {
        val fieldWorldPose = correctPose(frame, anchorCenter)
        togglePlaneDiscovery(false)
        onFieldFound(fieldWorldPose)
    }

    /**
     * The camera is lowered to the anchor's height so that direction and distance are horizontal
     * only, and the pose looks along the camera-to-anchor direction with world up. An anchor
     * closer than MINIMUM_INITIAL_DISTANCE is pushed out along that direction to exactly that
     * distance: an anchor 0.4 away moves 0.6 further and ends 1.0 from the camera.
     */
    private fun correctPose(frame: Frame, anchorCenter: Vector3): Pose {
        val cameraPosition = Vector3().fromFloatArray(frame.camera.pose.translation)
        cameraPosition.y = anchorCenter.y // only consider translation on x,z-axis
        val cameraForward = Vector3.subtract(anchorCenter, cameraPosition)
        val cameraForwardLength = cameraForward.length()
        val anchorCenterForward =
            if (cameraForwardLength < MINIMUM_INITIAL_DISTANCE) {
                cameraForward.normalized().let {
                    Vector3.add(anchorCenter, it * (MINIMUM_INITIAL_DISTANCE - cameraForwardLength))
                    .toFloatArray()
                }.run {
                    Pose(
                        this,
                        Quaternion.lookRotation(cameraForward, Vector3.up()).toFloatArray()
                    )
                }
            } else {
                Pose(
                    anchorCenter.toFloatArray(),
                    Quaternion.lookRotation(cameraForward, Vector3.up()).toFloatArray()
                )
            }
        return anchorCenterForward
    }

    /**
     * Up to execute this runs on the caller's thread: it converts the camera image to RGBA,
     * transposed in portrait, into frameRGBA. It then hands the frame to an AsyncTask for the
     * network and pose estimation.
     */
    private fun createDetectionTask(frame: Frame, camera: Camera) {
        try {
            // Set before any work so that a throw below is cleared in the catch block and a later
            // frame can retry.
            isDetectionRunning = true
            frame.acquireCameraImage().use { image ->
                if (image.format != ImageFormat.YUV_420_888)
                    throw IllegalArgumentException("Expected image in YUV_420_888 format, got format ${image.format}")
                val arCoreFrame2Mat = ARCoreFrame2Mat(image)
                if (UiHelper.isOrientationPortrait(context)) { // device orientation forces swapping the height/width
                    // copyTo is needed because the converter's Mats are released and the camera
                    // image is closed when use ends, while frameRGBA must outlive this block for
                    // the task.
                    arCoreFrame2Mat.rgba().t().copyTo(frameRGBA) // rotation workaround
                } else {
                    arCoreFrame2Mat.rgba().copyTo(frameRGBA)
                }
                arCoreFrame2Mat.release()

                // The callback runs from onPostExecute on the main thread, so the buffer is only
                // appended to on that thread, and clearing the flag lets onUpdate start the next
                // task.
                detectionTask = DetectionTask {
                    if (it != null) {
                        fieldDetectionResults.add(it)
                        isDetectionRunning = false
                    }
                }.apply {
                    execute(
                        DetectionInputParams(
                            fieldDetector,
                            fmp,
                            frameRGBA,
                            camera,
                            fieldWidth,
                            fieldLength,
                            UiHelper.isOrientationPortrait(context),
                            arSceneView
                        )
                    )
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception during field detection", e)
            isDetectionRunning = false
        }
    }

    /**
     * Returns to SEARCHING. The plane modes turn discovery back on, while every other mode drops
     * buffered field detections so the strategy starts from an empty history.
     */
    fun resetAnchor() {
        holomojiVM.anchorDetectionStateMLD.value = AnchorDetectionState.SEARCHING
        when(holomojiVM.anchorDetectionModeMLD.value){
            FIELD_PLANE, PLANE -> togglePlaneDiscovery(true)
            else -> {
                fieldDetectionResults =
                    CircularArray(DETECTION_BUFFER_SIZE)
                togglePlaneDiscovery(false)
            }
        }
    }

    private fun detectField(frame: Frame, camera: Camera) {
        try {
            frame.acquireCameraImage().use { image ->
                if (image.format != ImageFormat.YUV_420_888)
                    throw IllegalArgumentException("Expected image in YUV_420_888 format, got format ${image.format}")
                val arCoreFrame2Mat = ARCoreFrame2Mat(image)
                frameRGBA = arCoreFrame2Mat.rgba()

                frameRGBA = if (UiHelper.isOrientationPortrait(context)) { // device orientation forces swapping the height/width
                    arCoreFrame2Mat.rgba().t() // rotation workaround
                } else {
                    arCoreFrame2Mat.rgba()
                }

                frameRGBA.copyTo(debugFrameRGBA)

                fieldMask = if (numChannels == 1) {
                    frameGray = arCoreFrame2Mat.gray()
                    fieldDetector.process(frameGray)
                } else {
                    fieldDetector.process(frameRGBA)
                }

                val result = if (UiHelper.isOrientationPortrait(context)) {
                    fmp.process(frameRGBA.t(), fieldMask.t(), debugFrameRGBA.t())
                } else {
                    fmp.process(frameRGBA, fieldMask, debugFrameRGBA)
                }

                if (result.quad != null && result.quality == FieldMaskProcessor.DetectionQuality.MISSING_ALL_CORNERS) {
                    val fieldPolygon = result.quad!!.toMatOfPoint2f()
                    val pose = estimateDistanceBasedPose(
                        fieldPolygon,
                        camera,
                        arSceneView,
                        fieldWidth,
                        result.maskWidth
                    )
                    fieldDetectionResults.add(Pair(result, pose))
                } else if (result.quad != null) {
                    val fieldPolygon = result.quad!!.toMatOfPoint2f()
                    val pose = estimate3DPose(
                        fieldPolygon,
                        camera,
                        frameRGBA,
                        debugFrameRGBA,
                        fieldWidth,
                        fieldLength
                    )
                    fieldDetectionResults.add(Pair(result, pose))
                } else {
                    fieldDetectionResults.add(Pair(result, null))
                }
                arCoreFrame2Mat.release()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception during field detection", e)
        }
    }

    /**
     * Requires a live session. The new anchor replaces holomojiVM.globalAnchor, and ANCHOR_SET
     * stops the searching branches of onUpdate.
     */
    private fun onFieldFound(fieldWorldPose: Pose) {
        val anchor = arSceneView.session!!.createAnchor(fieldWorldPose)
        holomojiVM.globalAnchor = anchor
        holomojiVM.anchorDetectionStateMLD.value = AnchorDetectionState.ANCHOR_SET
    }

    /**
     * Bundles everything the background task needs so it can pass through AsyncTask.execute; image
     * is the shared frameRGBA reference.
     */
    data class DetectionInputParams(
        val detector: FieldDetectorInterface,
        val fmp: FieldMaskProcessor,
        val image: Mat,
        val camera: Camera,
        val fieldWidth: Double,
        val fieldLength: Double,
        val isPortrait: Boolean,
        val arSceneView: ArSceneView
    )

    /**
     * Runs the detector and pose estimation off the main thread, then hands the pair to the
     * callback from onPostExecute on the main thread.
     */
    class DetectionTask(
        private val onPostExecuteCallback: (Pair<FieldMaskProcessor.DetectionResult, Pose?>?) -> Unit
    ) :
        AsyncTask<DetectionInputParams, Void, Pair<FieldMaskProcessor.DetectionResult, Pose?>>() {

        override fun doInBackground(vararg params: DetectionInputParams?): Pair<FieldMaskProcessor.DetectionResult, Pose?> {
            // Only the first parameter is read; createDetectionTask calls execute with exactly
            // one.
            val (detector, fmp, image, camera, fieldWidth, fieldLength, isPortrait, arSceneView) = params[0]!!
            val mask = detector.process(image)
            val result = if (isPortrait) {
                // In portrait the frame was transposed for the detector, so the image and mask are
                // transposed back before the mask processor sees them.
                fmp.process(image.t(), mask.t(), null)
            } else {
                fmp.process(image, mask, null)
            }
            // When all corners are missing, the pose comes from the mask width and fieldWidth
            // instead of a four-corner solve. Any other quad goes through the four-point
            // estimate3DPose, and no quad gives a null pose.
            if (result.quad != null && result.quality == FieldMaskProcessor.DetectionQuality.MISSING_ALL_CORNERS) {
                val fieldPolygon = result.quad!!.toMatOfPoint2f()
                val pose = estimateDistanceBasedPose(
                    fieldPolygon,
                    camera,
                    arSceneView,
                    fieldWidth,
                    result.maskWidth
                )
                return Pair(result, pose)
            } else if (result.quad != null) {
                val fieldPolygon = result.quad!!.toMatOfPoint2f()
                val pose = estimate3DPose(
                    fieldPolygon,
                    camera,
                    image,
                    null,
                    fieldWidth,
                    fieldLength,
                )
                return Pair(result, pose)
            } else {
                return Pair(result, null)
            }
        }

        override fun onPostExecute(result: Pair<FieldMaskProcessor.DetectionResult, Pose?>?) {
            super.onPostExecute(result)
            onPostExecuteCallback(result)
        }
    }

    // Converts an ARCore YUV_420_888 camera image into OpenCV RGBA and gray Mats
    private inner class ARCoreFrame2Mat internal constructor(private val mImage: Image) {
        /**
         * Hold the latest conversion outputs so that release can free them; gray replaces mGray
         * and rgba refills mRgba.
         */
        private var mRgba = Mat()
        private var mGray = Mat()
        /**
         * Treats the Y plane alone as a full-size 8-bit single-channel image built over the
         * plane's buffer.
         */
        fun gray(): Mat {
            val planes: Array<Image.Plane> = mImage.planes
            val w: Int = mImage.width
            val h: Int = mImage.height
            val mY: ByteBuffer = planes[0].buffer
            mGray = Mat(h, w, CvType.CV_8UC1, mY)
            return mGray
        }

        /**
         * Semi-planar layouts, with a chroma pixel stride of 2, convert straight from the plane
         * buffers; any other layout is first packed into a contiguous I420 byte array.
         */
        fun rgba(): Mat {
            val planes = mImage.planes
            val w = mImage.width
            val h = mImage.height
            if (planes[1].pixelStride == 2) {
                val mY = planes[0].buffer
                val mU = planes[1].buffer
                val mV = planes[2].buffer
                val yMat = Mat(h, w, CvType.CV_8UC1, mY)
                val uvMat = Mat(h / 2, w / 2, CvType.CV_8UC2, mU)
                val vuMat = Mat(h / 2, w / 2, CvType.CV_8UC2, mV)
                // Interleaved chroma starts at whichever of the U and V buffers lies lower in
                // memory. If V lies after U, the data at U runs U,V and is NV12; otherwise it
                // starts at V and is NV21.
                if (vuMat.dataAddr() - uvMat.dataAddr() > 0L) {
                    Imgproc.cvtColorTwoPlane(yMat, uvMat, mRgba, Imgproc.COLOR_YUV2RGBA_NV12)
                } else {
                    Imgproc.cvtColorTwoPlane(yMat, vuMat, mRgba, Imgproc.COLOR_YUV2RGBA_NV21)
                }
                return mRgba
            } else {
                // planar layout: copy Y, then U rows, then V rows without row padding
                val chromaHeight = h / 2
                val yuvHeight = h + chromaHeight
                // Holds Y followed by both quarter-size chroma planes: for 640x480 that is 307200
                // + 76800 + 76800 = 460800 bytes, or 640 by 720 rows.
                val yuv = ByteArray(w * yuvHeight)
                val y = planes[0].buffer
                val u = planes[1].buffer
                val v = planes[2].buffer
                var pos = h * w
                y.get(yuv, 0, pos)
                val rowStride = planes[1].rowStride
                val chromaWidth = w / 2
                val rowPadding = rowStride - chromaWidth
                // Without padding, each chroma plane is a single block of w*h/4 bytes.
                if (rowPadding == 0) {
                    val chromaSize = pos / 4
                    u.get(yuv, pos, chromaSize)
                    v.get(yuv, pos + chromaSize, chromaSize)
                } else {
                    for (row in 0 until chromaHeight) {
                        u.get(yuv, pos, chromaWidth)
                        pos += chromaWidth
                        // Padding is skipped between rows but not after the last row, so the
                        // position is never moved past the final row's data.
                        if (row < chromaHeight - 1) {
                            u.position(u.position() + rowPadding)
                        }
                    }
                    for (row in 0 until chromaHeight) {
                        v.get(yuv, pos, chromaWidth)
                        pos += chromaWidth
                        if (row < chromaHeight - 1) {
                            v.position(v.position() + rowPadding)
                        }
                    }
                }
                val mYuv = Mat(yuvHeight, w, CvType.CV_8UC1)
                mYuv.put(0, 0, yuv)
                // The packed array is I420 (Y, then U, then V) and is converted to four-channel
                // RGBA.
                Imgproc.cvtColor(mYuv, mRgba, Imgproc.COLOR_YUV2RGBA_I420, 4)
                return mRgba
            }
        }

        /**
         * Frees only the converter's outputs, so callers must copy anything they keep before
         * calling this.
         */
        fun release() {
            mRgba.release()
            mGray.release()
        }

    }

    /**
     * Resizes the latest annotated frame to the requested size; while debugFrameRGBA is empty, the
     * returned Mat is allocated but not filled.
     */
    fun getDebugView(size: Size): Mat {
        val retMat = Mat(size.height.toInt(), size.width.toInt(), CvType.CV_8UC4)
        if (!debugFrameRGBA.empty()) {
            Imgproc.resize(debugFrameRGBA, retMat, size)
        }
        return retMat
    }


    /**
     * Solves the field pose from four image corners in leftTop, rightTop, rightBottom, leftBottom
     * order. It tries two corner assignments and keeps the one whose projected vertical axis leans
     * least, then returns the world position with a yaw that follows the camera heading.
     */
    fun estimate3DPose(fieldPolygon: MatOfPoint2f, camera: Camera): Pose {
        val imageIntrinsics = camera.imageIntrinsics
        val focalLength = imageIntrinsics.focalLength
        val principalPoint = imageIntrinsics.principalPoint
        val fx = focalLength[0].toDouble()
        val fy = focalLength[1].toDouble()
        val cx = principalPoint[0].toDouble()
        val cy = principalPoint[1].toDouble()
        // Builds the pinhole matrix [fx 0 cx; 0 fy cy; 0 0 1] from the CPU image intrinsics; no
        // distortion is passed to the solvers.
        val cm = Mat(3, 3, CvType.CV_64FC1)
        cm.put(0, 0, *doubleArrayOf(fx, 0.0, cx))
        cm.put(1, 0, *doubleArrayOf(0.0, fy, cy))
        cm.put(2, 0, *doubleArrayOf(0.0, 0.0, 1.0))

        val fieldCoordinates = MatOfPoint3f(
            Point3(
                -fieldWidth / 2, 0.0, fieldLength / 2
            ),  // leftTop
            Point3(
                fieldWidth / 2, 0.0, fieldLength / 2
            ),  // rightTop
            Point3(
                fieldWidth / 2, 0.0, -fieldLength / 2
            ),  // rightBottom
            Point3(
                -fieldWidth / 2, 0.0, -fieldLength / 2
            ) // leftBottom
        )

        // The same rectangle with the corner list shifted by one, so the image corners are matched
        // to a quarter-turned field; both are planar at y = 0, which suits IPPE.
        val fieldCoordinatesRotated = MatOfPoint3f(
            Point3(
                fieldWidth / 2, 0.0, fieldLength / 2
            ),  // rightTop
            Point3(
                fieldWidth / 2, 0.0, -fieldLength / 2
            ),  // rightBottom
            Point3(
                -fieldWidth / 2, 0.0, -fieldLength / 2
            ),  // leftBottom
            Point3(
                -fieldWidth / 2, 0.0, fieldLength / 2
            ) // leftTop
        )

        val rv1 = Mat()
        val tv1 = Mat()

        val rv2 = Mat()
        val tv2 = Mat()



        Calib3d.solvePnP(
            fieldCoordinatesRotated,
            fieldPolygon,
            cm,
            MatOfDouble(),
            rv1,
            tv1,
            false,
            Calib3d.SOLVEPNP_IPPE
        )
        Calib3d.solvePnP(
            fieldCoordinates,
            fieldPolygon,
            cm,
            MatOfDouble(),
            rv2,
            tv2,
            false,
            Calib3d.SOLVEPNP_IPPE
        )


        // The field origin and a point 10 units above it are projected for each solution. d1 and
        // d2 are the horizontal pixel offsets of that axis, and the solution with the smaller
        // offset, whose up axis looks more vertical, is kept. Example: offsets of 3 and 40 pick
        // rv1 and tv1.
        val pointList = arrayOf(
            Point3(0.0, 0.0, 0.0),
            Point3(0.0, 10.0, 0.0)
        )
        val point_axis = MatOfPoint3f(*pointList)
        val matrix2D = MatOfPoint2f()
        Calib3d.projectPoints(
            point_axis,
            rv1,
            tv1,
            cm,
            MatOfDouble(),
            matrix2D
        )
        val point1: DoubleArray = matrix2D.get(0, 0)
        val point2: DoubleArray = matrix2D.get(1, 0)

        // Both candidate axes are drawn in white on the debug frame.
        Imgproc.line(
            debugFrameRGBA,
            Point(point1[0], point1[1]),
            Point(point2[0], point2[1]),
            Scalar(255.0, 255.0, 255.0),
            5
        )
        val d1 = Math.abs(point1[0] - point2[0])

        Calib3d.projectPoints(
            point_axis,
            rv2,
            tv2,
            cm,
            MatOfDouble(),
            matrix2D
        )
        val point1_ = matrix2D.get(0, 0)
        val point2_ = matrix2D.get(1, 0)

        Imgproc.line(
            debugFrameRGBA,
            Point(point1_[0], point1_[1]),
            Point(point2_[0], point2_[1]),
            Scalar(255.0, 255.0, 255.0),
            5
        )
        val d2 = Math.abs(point1_[0] - point2_[0])

        val rv = if (d1 < d2) rv1 else rv2
        val tv = if (d1 < d2) tv1 else tv2

        Calib3d.drawFrameAxes(debugFrameRGBA, cm, MatOfDouble(), rv, tv, 15f, 10)
        val rMat = Mat()
        Calib3d.Rodrigues(rv, rMat)
        val rData = DoubleArray(9).also {
            rMat.get(0, 0, it)
        }
        val tData = DoubleArray(3).also {
            tv.get(0, 0, it)
        }

        // Flips y and z to go from OpenCV's camera axes (y down, z forward) to ARCore's (y up, z
        // backward).
        val t = floatArrayOf((tData[0]).toFloat(), -(tData[1]).toFloat(), -(tData[2]).toFloat())
        val matrix = Matrix()
        matrix.makeTranslation(Vector3(t[0], t[1], t[2]))

        val matrixQuaternion = Quaternion()
        // The matrix holds only a translation, so the extracted quaternion is the identity and
        // resultPose adds no rotation.
        matrix.extractQuaternion(matrixQuaternion)
        val q = floatArrayOf(
            matrixQuaternion.x,
            matrixQuaternion.y,
            matrixQuaternion.z,
            matrixQuaternion.w
        )

        var translation = Vector3()
        val invert = Matrix()
        Matrix.invert(matrix, invert)
        matrix.decomposeTranslation(translation)

        val resultPose = Pose(t, q)
        // Composing with the camera pose turns the camera-space translation into a world position;
        // only that translation is kept.
        val newPose = camera.pose.compose(resultPose).extractTranslation()
        val rotationQuaternion = camera.pose.rotationQuaternion
        val cameraQuaternion = Quaternion(
            rotationQuaternion[0],
            rotationQuaternion[1],
            rotationQuaternion[2],
            rotationQuaternion[3]
        )
        // The yaw is the angle, in degrees from 0 to 180, between the camera's rotated forward and
        // world forward. It is negated when the cross product of the rotated and world left axes
        // has positive y.
        var thetaDegrees = Vector3.angleBetweenVectors(
            Quaternion.rotateVector(cameraQuaternion, Vector3.forward()),
            Vector3.forward()
        )

        val isLeft = Vector3.cross(
            Quaternion.rotateVector(cameraQuaternion, Vector3.left()),
            Vector3.left()
        ).y > 0f
        if (isLeft) {
            thetaDegrees = -thetaDegrees
        }

        val rotQuaternion = Quaternion.axisAngle(Vector3(0f, 1f, 0f), thetaDegrees)

        return Pose(
            newPose.translation, floatArrayOf(
                rotQuaternion.x,
                rotQuaternion.y,
                rotQuaternion.z,
                rotQuaternion.w
            )
        )
    }

    /**
     * Remembering the image makes onUpdate skip it later; the anchor is attached to the image at
     * its centre pose.
     */
    private fun setFieldCenterAnchor(augmentedImage: AugmentedImage) {
        activeAugmentedImage = augmentedImage
        val anchor = augmentedImage.createAnchor(augmentedImage.centerPose)
        holomojiVM.globalAnchor = anchor
        holomojiVM.anchorDetectionStateMLD.value = AnchorDetectionState.ANCHOR_SET
    }

    companion object {
        private val TAG = AnchorDetector::class.java.name
        /**
         * Strategy variant that onUpdate uses to turn buffered detections into a state and a pose.
         */
        private val anchoringStrategyType = FieldAnchorDetectionStrategy.Type.STANDARD
        /**
         * Capacity of the detection history given to each strategy evaluation.
         */
        const val DETECTION_BUFFER_SIZE = 40
        const val MINIMUM_PLANE_AREA = 1.0f // in meters squared
        const val WORLD_TRACKING_DISTANCE = 10f // distance in meters the plane with be placed in front
        const val WORLD_TRACKING_HEIGHT = 8.5f // distance in meters the plane with be placed below the camera
        const val MINIMUM_INITIAL_DISTANCE = 1.0f // in meters
        const val MINIMUM_RE_ANCHOR_TIME = 500 // in milliseconds
    }
}
