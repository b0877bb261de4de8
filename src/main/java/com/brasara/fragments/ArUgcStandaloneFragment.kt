/*
 * Shows one user-generated AR item in a standalone scene and drives it from the shared activity
 * view model. onCreateView attaches the AR and HUD child fragments and the capture engine.
 * onViewCreated then subscribes to anchor-detection, gesture and configuration changes. When the
 * detection state becomes ANCHOR_SET, the scene is hung under an anchor node on the global anchor,
 * and placement is posted one second later, with a newer request replacing a pending one. A
 * per-frame listener feeds frames to the anchor detector between onResume and onPause, and a
 * resume after a pause re-arms anchoring according to the detection mode.
 */
package com.brasara.fragments

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.Scene
import com.google.ar.sceneform.SceneView
import com.google.ar.sceneform.math.Vector3
import com.brasara.AnchorDetector
import com.brasara.HolomojiVM
import com.brasara.R
import com.brasara.ar.scenes.StandaloneUgcScene
import com.brasara.capture.CaptureEngine
import com.brasara.capture.CaptureManager
import com.brasara.databinding.FragmentArUgcStandaloneBinding
import com.brasara.loader.RenderableLoader
import com.brasara.model.AnalyticsEvent
import com.brasara.model.CaptureEvent
import com.brasara.states.AnchorDetectionState
import com.brasara.utils.AnchorDetectionMode
import com.brasara.utils.viewBinding

class ArUgcStandaloneFragment : FullSensorFragment(R.layout.fragment_ar_ugc_standalone), CaptureManager.Host {

  companion object {

    private val TAG = ArExperienceFragment::class.java.simpleName
    private const val FRAGMENT_TAG_HUD = "ugc_hud"
  }

  private val binding: FragmentArUgcStandaloneBinding by viewBinding(FragmentArUgcStandaloneBinding::bind)

  private val holomojiVM by activityViewModels<HolomojiVM>()
  override var captureCallback: ((event: CaptureEvent) -> Unit)? = null
  override lateinit var captureEngine: CaptureEngine

  private var renderableLoader: RenderableLoader? = null

  /**
   * One node is reused for every ANCHOR_SET transition; only its parent and anchor are reassigned
   * in setupScene.
   */
  private var anchorNode = AnchorNode()
  /**
   * Holds the time of the last placement request or scene rebuild; updateArMoment compares against
   * it to decide whether a pending placement must be cancelled.
   */
  private var previousInsertionMillis = 0L

  /**
   * A no-argument Handler uses the looper of the thread that builds the fragment, so placement
   * runs on that thread.
   */
  private val animHandler = Handler()

  // Standalone item controller
  private val ugcScene = StandaloneUgcScene()

  // HUD Fragment
  private lateinit var hudFragment: HudFragment

  // CaptureManager.Host implementation
  override val fragmentActivity: FragmentActivity get() = requireActivity()
  override val sceneView: SceneView get() = mArScene.arSceneView

  private lateinit var mArScene: HolomojiArFragment
  private lateinit var anchorDetector: AnchorDetector

  /**
   * A listener that we use to dynamically detect features on the moving AR session. It is attached
   * to the ARSceneView when this ARFragment is active and detached when not.
   */
  private val arUpdateListener = Scene.OnUpdateListener {
    // There is no frame before the AR session has produced one, so that tick is skipped.
    val frame = mArScene.arSceneView.arFrame ?: return@OnUpdateListener
    // anchorDetector is assigned in onViewCreated, and this listener is only added in onResume,
    // which comes later.
    if (holomojiVM.anchorDetectionStateMLD.value != AnchorDetectionState.NOT_STARTED) {
      anchorDetector.onUpdate(frame, resources.configuration.orientation)
    }
  }

  private var wasPaused = false

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.fragment_ar_ugc_standalone, container, false)

    // The cast requires the layout to declare arFragment as a HolomojiArFragment.
    mArScene = childFragmentManager.findFragmentById(R.id.arFragment) as HolomojiArFragment
    hudFragment = HudFragment()
    childFragmentManager.beginTransaction()
        .add(R.id.active_hud_container, hudFragment, FRAGMENT_TAG_HUD)
        .commit()

    captureEngine = CaptureEngine(requireActivity())

    renderableLoader = RenderableLoader(requireActivity())

    // Only click and hold are reported as analytics; every other capture event is ignored.
    captureCallback = { event ->
      when (event) {
        CaptureEvent.ON_CLICK -> holomojiVM.emitAnalyticsEvent(AnalyticsEvent.OnCapturePhoto)
        CaptureEvent.ON_HOLD -> holomojiVM.emitAnalyticsEvent(AnalyticsEvent.OnCaptureVideo)
        else -> {
        }
      }
    }

    // The flag is added to the activity window and is not cleared anywhere in this fragment.
    requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    holomojiVM.anchorDetectionStateMLD.observe(viewLifecycleOwner) { anchorDetectionState: AnchorDetectionState -> handleAnchorDetectionStateChanges(anchorDetectionState) }

    holomojiVM.enableGestures.observe(viewLifecycleOwner) {
      // The emitted value is ignored: any emission turns gestures on.
      ugcScene.toggleGestures(true)
    }

    holomojiVM.arConfigurationMLD.observe(viewLifecycleOwner) { newArConfiguration ->
      if (ugcScene.setup(newArConfiguration)) {
        previousInsertionMillis = System.currentTimeMillis()
        ugcScene.remove(true)
        initializeScene()
      }
    }

    anchorDetector = AnchorDetector(holomojiVM, requireContext(), mArScene, this@ArUgcStandaloneFragment)

    binding.backButton.visibility = View.VISIBLE
    // Handle back button click
    binding.backButton.setOnClickListener {
      holomojiVM.onExitAR.trigger()
    }

    initializeScene()
  }

  private fun onSceneScaleChanged(scale: Vector3, toggleZoomIndicator: Boolean) {
    // Only the x component is used, truncated to a percentage: an x of 1.257 becomes 125.
    val ugcScale = (scale.x * 100).toInt()
    holomojiVM.updateZoomIndicator.setValue(ugcScale)
    // The toggle is written only when it differs, so its observers are not notified again with the
    // same value.
    if (holomojiVM.toggleZoomIndicator.value!! != toggleZoomIndicator) {
      holomojiVM.toggleZoomIndicator.setValue(toggleZoomIndicator)
    }
  }

  private fun initializeScene() {

    // Without a ugc item the scene stays uninitialized and has no pinch callbacks.
    if (holomojiVM.ugc != null) {
      ugcScene.setPinchCallbacks(::onSceneScaleChanged)
      ugcScene.initializeScene(
          requireContext(),
          mArScene,
          holomojiVM.arConfigurationMLD.value,
          holomojiVM.currentScalePercentage,
          holomojiVM.ugc!!
      )
    }
  }

  private fun handleAnchorDetectionStateChanges(state: AnchorDetectionState) {
    when (state) {
      // These states need no change to the scene here.
      AnchorDetectionState.NOT_STARTED, AnchorDetectionState.ANCHOR_FOUND, AnchorDetectionState.ANCHOR_READY_TO_SET -> {
      }
      AnchorDetectionState.ANCHOR_TO_BE_RESUMED -> {
      }
      AnchorDetectionState.ANCHOR_SET -> {
        // The scene must be parented to the anchor node before placement is scheduled.
        setupScene()
        updateArMoment()
      }
      AnchorDetectionState.SEARCHING -> {
        ugcScene.remove()
      }
    }
  }

  private fun setupScene() {

    ugcScene.setup(holomojiVM.arConfigurationMLD.value)
    anchorNode.setParent(mArScene.arSceneView.scene)
    anchorNode.anchor = holomojiVM.globalAnchor
    ugcScene.setParent(anchorNode)
  }

  /**
   * The configuration is read when the runnable fires, not when it is posted.
   */
  private val placeJumbotronRunnable = Runnable {
    ugcScene.place(holomojiVM.arConfigurationMLD.value)
  }

  private fun updateArMoment() {
    if (holomojiVM.anchorDetectionStateMLD.value != AnchorDetectionState.ANCHOR_SET) {
      return
    }

    // If a request came within the last 1000 ms, its runnable may still be pending, so it is
    // cancelled and only the newest fires. For example, requests at t=0 and t=400 give a single
    // placement at t=1400.
    if (System.currentTimeMillis() - previousInsertionMillis < 1000) {
      animHandler.removeCallbacks(placeJumbotronRunnable)
    }

    animHandler.postDelayed(placeJumbotronRunnable, 1000)
    previousInsertionMillis = System.currentTimeMillis()
  }

  override fun onResume() {
    super.onResume()

    // The listener is removed again in onPause, so repeated resumes do not stack copies.
    mArScene.arSceneView.scene.addOnUpdateListener(arUpdateListener)

    // The first resume has nothing to restore; the block below only runs after a pause.
    if (!wasPaused) return

    when (holomojiVM.anchorDetectionModeMLD.value!!) {
      AnchorDetectionMode.FIELD, AnchorDetectionMode.WORLD_TRACKING -> {
        // World-based modes discard the old anchor before re-arming, while the plane and image
        // modes below only re-arm the state.
        anchorDetector.resetAnchor()
        holomojiVM.anchorDetectionStateMLD.value = AnchorDetectionState.ANCHOR_TO_BE_RESUMED

        ugcScene.initializeScene(requireContext(), this.mArScene, holomojiVM.arConfigurationMLD.value, holomojiVM.currentScalePercentage, holomojiVM.ugc!!)
      }
      AnchorDetectionMode.FIELD_PLANE, AnchorDetectionMode.PLANE, AnchorDetectionMode.TARGET_IMAGE -> {
        holomojiVM.anchorDetectionStateMLD.value = AnchorDetectionState.ANCHOR_TO_BE_RESUMED
        ugcScene.initializeScene(requireContext(), this.mArScene, holomojiVM.arConfigurationMLD.value, holomojiVM.currentScalePercentage, holomojiVM.ugc!!)
      }
      else -> {
      }
    }

    wasPaused = false
  }

  override fun onPause() {
    super.onPause()

    // The pending placement is cancelled before the scene is removed, so it cannot place a scene
    // that is already gone.
    animHandler.removeCallbacks(placeJumbotronRunnable)
    ugcScene.remove(true)

    mArScene.arSceneView.scene.removeOnUpdateListener(arUpdateListener)

    wasPaused = true
  }

  override fun onDestroy() {
    captureEngine.destroy()
    super.onDestroy()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)

    // On a configuration change the HUD is rebuilt under the same tag. The new instance starts
    // from the old one's saved state, and hudFragment is pointed at it.
    val oldHudFragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_HUD)
    childFragmentManager
        .beginTransaction()
        .replace(
            R.id.active_hud_container,
            HudFragment().also { newHudFragment ->
              hudFragment = newHudFragment
              oldHudFragment?.let { oldHudFragment ->
                newHudFragment.setInitialSavedState(
                    childFragmentManager.saveFragmentInstanceState(oldHudFragment)
                )
              }
            },
            FRAGMENT_TAG_HUD
        )
        .commit()
  }
}
