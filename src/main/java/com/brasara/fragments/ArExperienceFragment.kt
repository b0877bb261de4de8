/*
 * Hosts an AR scene view and drives an NflScene through the anchor detection lifecycle that the
 * activity-scoped HolomojiVM reports. LiveData observers react to changes: a set anchor attaches
 * the scene under an AnchorNode and places it, while searching or resuming removes it and rebuilds
 * the moment card. A per-frame update listener, added in onResume and removed in onPause, forwards
 * each AR frame to AnchorDetector once detection has started. Card rebuilds are throttled through
 * a Handler runnable keyed on previousInsertionMillis. As a CaptureManager.Host it exposes its
 * activity, capture engine and scene view, and maps capture events to analytics.
 */
package com.brasara.fragments

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import com.google.ar.core.TrackingState
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.Scene
import com.google.ar.sceneform.SceneView
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.EngineInstance
import com.brasara.AnchorDetector
import com.brasara.HolomojiSDK
import com.brasara.HolomojiVM
import com.brasara.R
import com.brasara.ar.scenes.NflScene
import com.brasara.capture.CaptureEngine
import com.brasara.capture.CaptureManager
import com.brasara.databinding.ArExperienceFragmentBinding
import com.brasara.databinding.HudBinding
import com.brasara.loader.RenderableLoader
import com.brasara.model.ARMoment
import com.brasara.model.AnalyticsEvent
import com.brasara.model.CaptureEvent
import com.brasara.states.AnchorDetectionState
import com.brasara.states.ArState
import com.brasara.utils.AnchorDetectionMode
import com.brasara.utils.viewBinding
import org.opencv.android.Utils
import org.opencv.core.Mat

/**
 * This fragment is responsible for hosting the arView, and delegating its handling to
 * the anchor detection delegates
 */
class ArExperienceFragment :
    FullSensorFragment(R.layout.ar_experience_fragment),
    CaptureManager.Host {
    private val binding by viewBinding(ArExperienceFragmentBinding::bind)
    private val holomojiVM: HolomojiVM by activityViewModels()

    /**
     * Assigned in onCreateView; ON_CLICK emits photo analytics, ON_HOLD emits video analytics, and
     * every other event is ignored.
     */
    override var captureCallback: ((CaptureEvent) -> Unit)? = null

    /**
     * Created in onCreateView and destroyed in onDestroy, so reading it before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var captureEngine: CaptureEngine

    override val fragmentActivity: FragmentActivity
        get() = requireActivity()

    /**
     * Reads mArScene, so it is valid only after onCreateView has looked up the AR child fragment.
     */
    override val sceneView: SceneView
        get() = mArScene.arSceneView

    private lateinit var anchorDetector: AnchorDetector

    private val nflScene = NflScene()

    /**
     * One node is reused across placements: placeScenes reassigns its anchor each time and onPause
     * detaches it from the scene.
     */
    private var anchorNode = AnchorNode()

    private lateinit var renderableLoader: RenderableLoader

    private var inferenceView: MatView? = null
    private var poseEstimationView: MatView? = null


    private lateinit var mArScene: HolomojiArFragment
    private lateinit var hudFragment: HudFragment
    private lateinit var holomojiSDK: HolomojiSDK
    /**
     * The moment last handed to updateCard; the activeArMoment observer compares ids against it,
     * and several non-null assertions below assume updateCard has already run.
     */
    private var momentData: ARMoment? = null

    /**
     * Set in onPause so the anchor recovery in onResume runs only after a real pause, not on the
     * first resume.
     */
    private var wasPaused = false
    /**
     * Stamped when the scene is animated out or the AR configuration changes;
     * setUpdateCardRunnable measures elapsed time from it.
     */
    private var previousInsertionMillis = 0L
    /**
     * The no-argument Handler binds to the Looper of the thread constructing the fragment, so
     * posted runnables run there.
     */
    private val animHandler = Handler()

    /**
     * Runs on every scene frame; nothing happens while arFrame is null or detection is still
     * NOT_STARTED.
     */
    private val arUpdateListener = Scene.OnUpdateListener {
        mArScene.arSceneView.arFrame?.run {
            if (holomojiVM.anchorDetectionStateMLD.value != AnchorDetectionState.NOT_STARTED) {
                anchorDetector.onUpdate(this, resources.configuration.orientation)
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The cast is unchecked, so a child fragment of another type at R.id.arFragment throws
        // ClassCastException here.
        mArScene = childFragmentManager.findFragmentById(R.id.arFragment) as HolomojiArFragment
        // Added under FRAGMENT_TAG_HUD so onConfigurationChanged can find this instance and carry
        // its saved state over.
        hudFragment = HudFragment()
        childFragmentManager.beginTransaction()
            .add(R.id.active_hud_container, hudFragment, FRAGMENT_TAG_HUD)
            .commit()

        captureEngine = CaptureEngine(requireActivity())
        renderableLoader = RenderableLoader(requireActivity())

        captureCallback = { event ->
            when (event) {
                CaptureEvent.ON_CLICK -> {
                    holomojiVM.emitAnalyticsEvent(AnalyticsEvent.OnCapturePhoto)
                }
                CaptureEvent.ON_HOLD -> {
                    holomojiVM.emitAnalyticsEvent(AnalyticsEvent.OnCaptureVideo)

                }
                else -> {}
            }
        }
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        holomojiSDK = HolomojiSDK.get(requireContext())
        holomojiVM.anchorDetectionStateMLD.observe(viewLifecycleOwner) { state ->
            handleAnchorDetectionStateChanges(state)
        }

        holomojiVM.activeArMomentMLD.observe(viewLifecycleOwner) {
            if (it != null) {
                // A rebuild happens only when the id differs, e.g. the observer firing again with
                // the same moment id leaves the scene untouched.
                if (momentData?.id != holomojiVM.activeArMomentMLD.value?.id) {
                    updateArMoment()
                }
            }
        }

        // Any emission enables gestures; the emitted value is not read.
        holomojiVM.enableGestures.observe(viewLifecycleOwner) {
            nflScene.toggleGestures(true)
        }

        // Only when setArConfiguration returns true: the time is stamped, the scene removed and an
        // update scheduled, and since diff is near 0, under 200, the update is deferred.
        holomojiVM.arConfigurationMLD.observe(viewLifecycleOwner) { config ->
            if (nflScene.setArConfiguration(config)) {
                previousInsertionMillis = System.currentTimeMillis()
                nflScene.removeIfPlaced(true)
                setUpdateCardRunnable(200)
            }
        }

        // Anchor detector delegate working on the AR fragment
        anchorDetector = AnchorDetector(holomojiVM, requireContext(), mArScene, this)

        binding.backButton.visibility = View.VISIBLE
        // The back button only triggers the view model's exit event; leaving AR is left to its
        // observers.
        binding.backButton.setOnClickListener {
            holomojiVM.onExitAR.trigger()

        }
        initializeScene()
    }


    private fun initializeScene() {

        // The pinch callback is registered before the scene is initialized with the current
        // configuration value and stored scale percentage.
        nflScene.setPinchCallbacks(::onSceneScaleChanged)
        nflScene.initializeScene(requireContext(),
            mArScene,
            holomojiVM.arConfigurationMLD.value,
            scale = holomojiVM.currentScalePercentage)
    }

    private fun onSceneScaleChanged(percentageScale: Vector3, scaleChanged: Boolean) {
        // The scale factor becomes a percentage, e.g. x = 1.25 gives 125; the toggle is written
        // only when it changes, and the non-null assertion throws if it has no value yet.
        holomojiVM.updateZoomIndicator.setValue((percentageScale.x * 100).toInt())
        if (holomojiVM.toggleZoomIndicator.value!! != scaleChanged)
            holomojiVM.toggleZoomIndicator.setValue(scaleChanged)
    }


    private fun handleAnchorDetectionStateChanges(state: AnchorDetectionState) {
        when (state) {
            AnchorDetectionState.ANCHOR_TO_BE_RESUMED, AnchorDetectionState.SEARCHING -> {
                // The scene is removed first and the card rebuilt in the removal callback, so the
                // new card is built unplaced.
                nflScene.removeIfPlaced {
                    updateArMoment()
                }
            }

            AnchorDetectionState.ANCHOR_SET -> {
                placeScenes()
            }
            else -> {}
        }
    }

    private fun placeScenes() {
        // The parent chain is scene, then anchorNode, then nflScene; in MOMENTS state the
        // analytics event requires momentData to be set.
        anchorNode.anchor = holomojiVM.globalAnchor
        anchorNode.setParent(mArScene.arSceneView.scene)
        nflScene.setParent(anchorNode)
        nflScene.place()
        if (holomojiVM.arState == ArState.MOMENTS)
            holomojiVM.emitAnalyticsEvent(AnalyticsEvent.OnMomentSelected(moment = momentData!!))
    }

    private fun updateArMoment() {
        (holomojiVM.anchorDetectionStateMLD.value != AnchorDetectionState.ANCHOR_SET).run {
            // The receiver is true while no anchor is set, so the card is rebuilt at once; with an
            // anchor the placed scene is animated out first.
            if (this)
                updateCard()
            else {
                if (holomojiVM.arState == ArState.UGC)
                    holomojiVM.cleanUgc()

                previousInsertionMillis = System.currentTimeMillis()
                // Skipped while an exit animation is running, so completion callbacks do not
                // stack.
                if (!nflScene.isAnimatingOut())
                    nflScene.animateSceneOut { setUpdateCardRunnable() }
            }
        }
    }

    /**
     * Updates the card right away, or reschedules the update when the last insertion
     * happened less than [delay] ms ago.
     */
    private fun setUpdateCardRunnable(delay: Int = 1000) {
        // With the default 1000 and an insertion 300 ms ago, diff is 300, so the update is posted
        // a full 1000 ms later; the runnable then re-checks, finds diff near 1300 and calls
        // updateCard.
        val diff = System.currentTimeMillis() - previousInsertionMillis
        if (diff < delay) {
            // Cancels any pending update so that only one is ever queued.
            animHandler.removeCallbacks(updateCardRunnable)
            animHandler.postDelayed(updateCardRunnable, delay.toLong())
        } else {
            updateCard()
        }
    }

    /**
     * Re-enters with the default 1000 ms, e.g. after the 200 ms configuration post diff is near
     * 200, so it waits another 1000 ms before updating.
     */
    private val updateCardRunnable = Runnable {
        setUpdateCardRunnable()
    }

    private fun updateCard() {
        // Recorded even when the HUD has no view yet, so later lookups see the latest moment.
        momentData = holomojiVM.activeArMomentMLD.value

        if (hudFragment.view == null) {
            return
        }
        // Marks the moment seen and refreshes its carousel item through a binding on the current
        // HUD view.
        momentData!!.seen = true
        HudBinding.bind(hudFragment.view as ViewGroup).momentsCarousel.updateItem(momentData!!)

        // With an anchor set the scene is built placed and its cards animate in at the stored
        // scale, e.g. 80 percent gives 0.8f; otherwise it is built unplaced.
        if (holomojiVM.anchorDetectionStateMLD.value == AnchorDetectionState.ANCHOR_SET) {
            nflScene.createFromMomentData(momentData!!,
                requireActivity(),
                holomojiVM.arState,
                mArScene.arSceneView.scene,
                true,
                ugc = holomojiVM.ugc) {
                it.animateCardsIn(holomojiVM.currentScalePercentage / 100f)
                holomojiVM.emitAnalyticsEvent(AnalyticsEvent.OnMomentSelected(moment = momentData!!))
            }

        } else {
            nflScene.createFromMomentData(momentData!!,
                requireActivity(),
                holomojiVM.arState,
                mArScene.arSceneView.scene,
                false,
                ugc = holomojiVM.ugc)
        }
    }

    /**
     * Fragment lifecycle callbacks
     */
    override fun onResume() {
        super.onResume()

        // The rendering engine is made current before the scene is used again after resume.
        EngineInstance.makeCurrent()

        mArScene.arSceneView.scene.addOnUpdateListener(arUpdateListener)

        if (wasPaused) {
            holomojiVM.globalAnchor.run {
                // A null anchor also fails this check, since the safe call yields null, which is
                // not TRACKING.
                if (this?.trackingState != TrackingState.TRACKING) {
                    // FIELD and WORLD_TRACKING reset the anchor first, while plane and image modes
                    // only mark it to be resumed; both rebuild the scene unplaced, and the
                    // assertions need a mode value and an earlier updateCard.
                    when (holomojiVM.anchorDetectionModeMLD.value!!) {
                        AnchorDetectionMode.FIELD, AnchorDetectionMode.WORLD_TRACKING -> {
                            anchorDetector.resetAnchor()
                            holomojiVM.anchorDetectionStateMLD.value =
                                AnchorDetectionState.ANCHOR_TO_BE_RESUMED
                            nflScene.createFromMomentData(momentData!!,
                                requireActivity(),
                                holomojiVM.arState,
                                mArScene.arSceneView.scene,
                                false,
                                ugc = holomojiVM.ugc)

                        }

                        AnchorDetectionMode.FIELD_PLANE, AnchorDetectionMode.PLANE, AnchorDetectionMode.TARGET_IMAGE -> {
                            holomojiVM.anchorDetectionStateMLD.value =
                                AnchorDetectionState.ANCHOR_TO_BE_RESUMED
                            nflScene.createFromMomentData(momentData!!,
                                requireActivity(),
                                holomojiVM.arState,
                                mArScene.arSceneView.scene,
                                false,
                                ugc = holomojiVM.ugc)

                        }
                    }
                }
            }
            // Cleared even when the anchor is still tracking, so the next resume skips recovery
            // unless another pause happens.
            wasPaused = false
        }
    }


    override fun onPause() {
        super.onPause()
        // Undoes onResume and placement: removes the scene, detaches the anchor node, stops frame
        // forwarding and drops any pending card update.
        nflScene.removeIfPlaced(true)
        mArScene.arSceneView.scene.removeChild(anchorNode)
        mArScene.arSceneView.scene.removeOnUpdateListener(arUpdateListener)
        wasPaused = true
        animHandler.removeCallbacks(updateCardRunnable)
    }

    override fun onDestroy() {
        // Releases UGC media and the capture engine before the superclass teardown.
        holomojiVM.ugc?.releaseMedias()
        captureEngine.destroy()
        super.onDestroy()
    }


    /**
     * Fragment lifecycle callbacks (END)
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The HUD is swapped for a fresh instance seeded with the old one's saved state, and
        // hudFragment is repointed so updateCard binds the new view.
        val oldHud = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_HUD)
        childFragmentManager.beginTransaction().replace(
            R.id.active_hud_container,
            HudFragment().also {
                hudFragment = it
                if (oldHud != null) {
                    it.setInitialSavedState(
                        childFragmentManager.saveFragmentInstanceState(oldHud)
                    )
                }
            },
            FRAGMENT_TAG_HUD
        ).commit()

    }


    fun deinit() {
        nflScene.deinitScene()
    }


    companion object {
        /**
         * Used as the log tag by MatView.
         */
        private val TAG = ArExperienceFragment::class.java.simpleName
        private const val FRAGMENT_TAG_HUD = "hud"
    }

    /**
     * Draws OpenCV Mats on a SurfaceView through a bitmap cache that surfaceChanged sizes to the
     * surface.
     */
    private inner class MatView(context: Context) : SurfaceView(context), SurfaceHolder.Callback {
        var cache: Bitmap? = null
        var matWidth: Int = 0
        var matHeight: Int = 0

        init {
            holder.addCallback(this)
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            matWidth = width
            matHeight = height
            cache = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            // The bitmap is recycled, but the reference stays set until the next surfaceChanged
            // replaces it.
            cache?.recycle()
        }

        fun onNewMat(image: Mat) {

            try {
                // matToBitmap throws when the Mat and bitmap sizes or types disagree; the sizes
                // are logged and the frame dropped.
                Utils.matToBitmap(image, cache)
            } catch (e: Exception) {
                Log.e(TAG, "Mat type: $image")
                Log.e(TAG, "Bitmap type: ${cache?.width}*${cache?.height}")
                Log.e(TAG, "Utils.matToBitmap() throws an exception: ${e.message}")
                return
            }

            cache?.let { bitmap ->
                holder.lockCanvas()?.let { canvas ->
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR)
                    // E.g. a 1080x1080 bitmap on a 1080x1920 canvas gives left 0, top 420, right
                    // 1080, bottom 1500.
                    val matRect = Rect(0, 0, bitmap.width, bitmap.height)
                    // Center the bitmap on the canvas
                    val left = (canvas.width - bitmap.width) / 2
                    val top = (canvas.height - bitmap.height) / 2
                    val right = left + bitmap.width
                    val bottom = top + bitmap.height
                    val visibleRect = Rect(
                        left, top, right, bottom
                    )
                    canvas.drawBitmap(bitmap, matRect, visibleRect, null)

                    // lockCanvas returns null when the surface is unavailable, so the frame is
                    // skipped; a locked canvas must be posted back.
                    holder.unlockCanvasAndPost(canvas)
                }
            }
        }
    }

    private fun debugOnUpdate() {
    }

}
