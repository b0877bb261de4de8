/*
 * Runs the AR heads-up display. It shows a scanning animation and an instruction label while an
 * anchor is being found, then slides in a carousel of moments with a capture button, plays a timed
 * pinch-zoom and capture prompt, and shows a zoom percentage. All state comes from the
 * activity-scoped HolomojiVM. Anchor detection state drives the hand-off from scanning to
 * carousel, zoom LiveData drives the indicator, and carousel selection writes the active moment
 * back. The carouselVisible flag records whether the controls are up; it is saved across
 * recreation and decides whether the scanning UI or the controls come back. The prompt is a chain
 * of view animations whose end listeners start the next stage, and handler runnables time the gaps
 * between stages.
 */
package com.brasara.fragments

import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.brasara.HolomojiVM
import com.brasara.R
import com.brasara.capture.CaptureManager
import com.brasara.databinding.HudBinding
import com.brasara.model.ARMoment
import com.brasara.model.BigPlayMoment
import com.brasara.model.EntryIntent
import com.brasara.model.MoreMoments
import com.brasara.model.TopPlayerMoment
import com.brasara.model.WinProbabilityMoment
import com.brasara.states.AnchorDetectionState
import com.brasara.states.PromptState
import com.brasara.utils.AnchorDetectionMode
import com.brasara.utils.UiHelper
import com.brasara.utils.inSafeLifecycle
import com.brasara.utils.notInSafeLifecycle
import com.brasara.utils.viewBinding
import com.brasara.views.Animations
import com.brasara.views.CarouselView
import com.brasara.views.FindPlaneTipView

/**
 * Expects to be hosted inside ArUgcStandaloneFragment or ArExperienceFragment; under any other
 * parent, setupUI returns before it wires the capture button, restores carousel state or fills the
 * carousel.
 */
class HudFragment : Fragment(R.layout.hud) {
    private val binding by viewBinding { HudBinding.bind(it) }
    private val holomojiVM: HolomojiVM by activityViewModels()
    /**
     * Main-thread handler used for the toggle cool-down and the prompt runnables. onPause removes
     * only showUiPrompt and hideCapturePrompt from it, so a pending toggle re-enable still runs.
     */
    private var handler = Handler(Looper.getMainLooper())
    /**
     * Attached in setupUI to the capture button, the carousel and the parent fragment; the parent
     * type chooses how it is attached.
     */
    private val captureManager =
        CaptureManager()
    /**
     * True while the controls container is meant to be up. It is written by
     * setControlsContainerVisibility, showCarousel and hideHud, and saved under
     * CAROUSEL_VISIBILITY_STATE.
     */
    private var carouselVisible = false
    /**
     * Index of the moment whose loadedObservers currently hold loadedObserver. It starts at 0, so
     * the first selection detaches from the first item.
     */
    private var lastSelectedCarouselPosition: Int = 0
    /**
     * Text that loadedObserver writes into the description label once the selected moment reports
     * it has loaded.
     */
    private var lastSelectedCarouselDescription: String? = null

    /**
     * setupUI must run first: it fills the carousel and restores carouselVisible, and its final
     * call to setupScanningAnimation reads that flag to decide whether scanning UI is shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupUI(savedInstanceState)

        // Tied to viewLifecycleOwner, so these zoom observers stop on their own when the view is
        // destroyed.
        holomojiVM.toggleZoomIndicator.observe(viewLifecycleOwner) {
            if (it) {
                showZoomIndicator()
            } else {
                hideZoomIndicator()
            }
        }

        holomojiVM.updateZoomIndicator.observe(viewLifecycleOwner) {
            onZoomUpdate(it)
        }

        // Registered with the fragment itself as owner, which is why onDestroyView removes these
        // observers by hand with the same owner.
        holomojiVM.anchorDetectionStateMLD.observe(this) {
            handleAnchorDetectionStateChanges(it)
        }

        // Runs on every layout pass, so the cutout margins are re-applied after rotation or inset
        // changes.
        view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

        // Set initial state of the field detection mode toggle
        when (holomojiVM.anchorDetectionModeMLD.value) {
            // The toggle's checked state means world tracking. Plane-based modes start it
            // unchecked, and the other modes start it checked.
            AnchorDetectionMode.PLANE, AnchorDetectionMode.FIELD_PLANE -> binding.fieldDetectionToggle.isChecked =
                false
            AnchorDetectionMode.FIELD,
            AnchorDetectionMode.TARGET_IMAGE,
            AnchorDetectionMode.WORLD_TRACKING -> binding.fieldDetectionToggle.isChecked = true
        }

        // Only show the field detection mode toggle in field or field plane mode; the toggle
        // switches the detection mode between world tracking and field plane
        if (holomojiVM.anchorDetectionModeMLD.value == AnchorDetectionMode.FIELD ||
            holomojiVM.anchorDetectionModeMLD.value == AnchorDetectionMode.FIELD_PLANE
        ) {
            binding.fieldDetectionToggle.visibility = View.VISIBLE
            // Each flip locks the toggle, shows the scanning UI again, and resets detection before
            // it publishes the new mode. The carousel is then hidden if it was up, and the label
            // is refreshed for the new mode.
            binding.fieldDetectionToggle.setOnCheckedChangeListener { _, isChecked ->
                // Disable toggling for two seconds
                binding.fieldDetectionToggle.isEnabled = false
                // Re-enables the toggle 2000 ms later, so rapid flips cannot switch modes while
                // the previous scan restarts.
                handler.postDelayed({ binding.fieldDetectionToggle.isEnabled = true }, 2000)
                binding.scanningContainer.visibility = View.VISIBLE

                holomojiVM.anchorDetectionModeMLD.value =
                    if (isChecked) {
                        binding.scanningAnimation.setup(FindPlaneTipView.ScanimationMode.STADIUM)
                        // The when branch runs before the assignment to anchorDetectionModeMLD, so
                        // state observers see NOT_STARTED before the mode observers see
                        // WORLD_TRACKING.
                        holomojiVM.anchorDetectionStateMLD.value = AnchorDetectionState.NOT_STARTED
                        AnchorDetectionMode.WORLD_TRACKING
                    } else {
                        binding.scanningAnimation.setup(FindPlaneTipView.ScanimationMode.PLANE)
                        holomojiVM.anchorDetectionStateMLD.value = AnchorDetectionState.NOT_STARTED
                        AnchorDetectionMode.FIELD_PLANE
                    }

                // Only hides when the controls are up; hideHud also fades the scanning container
                // back in, so scanning becomes visible again for the new mode.
                if (carouselVisible) {
                    hideHud()
                }
                // Called with no argument, so the label follows the mode just set: WORLD_TRACKING
                // gives point_at_field_center and FIELD_PLANE gives home_scan_instructions.
                setInstructionText()
            }
        }

        // Only a BigPlayMoment starts UGC; for the other moment types the selection listener keeps
        // this button invisible or does not show it.
        binding.ugcButton.setOnClickListener {
            if (holomojiVM.activeArMomentMLD.value is BigPlayMoment) {
                holomojiVM.onUgcStart.trigger()
            }
        }
    }

    /**
     * Wires carousel selection, attaches capture to the parent fragment, restores carousel
     * visibility, fills the carousel from the view model and finally sets up scanning.
     */
    private fun setupUI(savedInstanceState: android.os.Bundle?) {
        binding.momentsCarousel.onItemSelectedListener = (object : CarouselView.OnItemSelectedListener {
            override fun onItemSelected(carouselView: CarouselView, position: Int?) {
                // Selection callbacks can arrive after the view is gone, and a null position means
                // nothing is selected; both cases leave state untouched.
                if (notInSafeLifecycle()) return

                if (position == null) return

                // Stop observing the loaded state of the previously selected moment
                (binding.momentsCarousel.items[lastSelectedCarouselPosition] as ARMoment)
                    .loadedObservers
                    .remove(loadedObserver)
                // Stored before attaching to the new moment, so the next selection knows which
                // moment to detach loadedObserver from.
                lastSelectedCarouselPosition = position
                val arMoment = binding.momentsCarousel.items[position] as ARMoment

                // BigPlayMoment uses info container A with the UGC button shown.
                // WinProbabilityMoment and TopPlayerMoment use container A with the button
                // INVISIBLE, which keeps its layout space. MoreMoments uses container B, and
                // neither registers loadedObserver nor updates the stored description.
                when (arMoment) {
                    is BigPlayMoment -> {
                        binding.selectedMomentInfoContainerA.visibility = View.VISIBLE
                        binding.selectedMomentInfoContainerB.visibility = View.GONE
                        binding.ugcButton.visibility = View.VISIBLE
                        lastSelectedCarouselDescription = arMoment.momentDesc
                        arMoment.loadedObservers.add(loadedObserver)
                        // A loaded moment shows its description at once. Selfie-cam entry shows
                        // nothing, and otherwise "Loading..." stays until loadedObserver writes
                        // the description.
                        binding.selectedMomentDescription?.text =
                            when {
                                arMoment.loaded -> arMoment.momentDesc
                                holomojiVM.entryIntent == EntryIntent.SELFIE_CAM.value -> ""
                                else -> "Loading..."
                            }
                    }

                    is WinProbabilityMoment,
                    is TopPlayerMoment,
                    -> {
                        binding.selectedMomentInfoContainerA.visibility = View.VISIBLE
                        binding.selectedMomentInfoContainerB.visibility = View.GONE
                        binding.ugcButton.visibility = View.INVISIBLE
                        lastSelectedCarouselDescription = arMoment.momentDesc
                        arMoment.loadedObservers.add(loadedObserver)
                        binding.selectedMomentDescription?.text =
                            when {
                                arMoment.loaded -> arMoment.momentDesc
                                holomojiVM.entryIntent == EntryIntent.SELFIE_CAM.value -> ""
                                else -> "Loading..."
                            }
                    }

                    is MoreMoments -> {
                        binding.selectedMomentInfoContainerA.visibility = View.GONE
                        binding.selectedMomentInfoContainerB.visibility = View.VISIBLE
                        binding.selectedMomentDescription?.text =
                            when {
                                arMoment.loaded -> arMoment.momentDesc
                                holomojiVM.entryIntent == EntryIntent.SELFIE_CAM.value -> ""
                                else -> "Loading..."
                            }
                    }
                }
                // The carousel items were set from momentsMLD in setupUI, so the same position
                // indexes the view model's list.
                holomojiVM.activeArMomentMLD.value =
                    holomojiVM.momentsMLD.value?.get(position)
            }
        })

        // Only the standalone UGC parent gets the red capture button centre; both known parents
        // attach the capture manager, and any other parent ends setup here.
        when (val parent = parentFragment) {
            is ArUgcStandaloneFragment -> {
                binding.captureButton.setCenterColor(
                    ContextCompat.getColor(
                        requireContext(),
                        android.R.color.holo_red_dark,
                    ),
                )
                captureManager.attach(binding.captureButton, binding.momentsCarousel, parent)
            }

            is ArExperienceFragment -> {
                captureManager.attach(binding.captureButton, binding.momentsCarousel, parent)
            }

            else -> return
        }

        // On recreation with the carousel previously up, scanning is skipped and the controls are
        // shown at once. Setting carouselVisible here also makes setupScanningAnimation below a
        // no-op.
        if (savedInstanceState != null && savedInstanceState.getBoolean(CAROUSEL_VISIBILITY_STATE)) {
            binding.scanningContainer.visibility = View.GONE
            setControlsContainerVisibility(View.VISIBLE)
            carouselVisible = true
        }
        // INVISIBLE rather than GONE, so in selfie-cam entry the carousel keeps its layout space
        // while its items stay hidden.
        if (holomojiVM.entryIntent == EntryIntent.SELFIE_CAM.value) {
            binding.momentsCarousel.visibility = View.INVISIBLE
        }
        // momentsMLD must already hold a list here, or the non-null assertion throws.
        binding.momentsCarousel.items = holomojiVM.momentsMLD.value!!
        binding.momentsCarousel.selectedItem = holomojiVM.activeArMomentMLD.value
        // Brings the active moment into view after the items and the selection are set.
        binding.momentsCarousel.scrollToSelected()
        setupScanningAnimation()
    }

    /**
     * Runs only while the carousel is hidden. PLANE, FIELD_PLANE and WORLD_TRACKING get the plane
     * scan animation; FIELD and TARGET_IMAGE get the stadium animation.
     */
    private fun setupScanningAnimation() {
        if (!carouselVisible) {
            binding.scanningContainer.visibility = View.VISIBLE
            when (holomojiVM.anchorDetectionModeMLD.value) {
                AnchorDetectionMode.PLANE, AnchorDetectionMode.FIELD_PLANE, AnchorDetectionMode.WORLD_TRACKING ->
                    binding.scanningAnimation.setup(FindPlaneTipView.ScanimationMode.PLANE)
                AnchorDetectionMode.FIELD, AnchorDetectionMode.TARGET_IMAGE ->
                    binding.scanningAnimation.setup(FindPlaneTipView.ScanimationMode.STADIUM)
            }
            setInstructionText()
        }
    }

    /**
     * Keeps the container and both backgrounds in step and derives carouselVisible from the value:
     * VISIBLE gives true, and GONE or INVISIBLE gives false.
     */
    private fun setControlsContainerVisibility(visibility: Int) {
        if (notInSafeLifecycle()) return

        binding.controlsContainer.visibility = visibility
        binding.controlsContainerBackground.visibility = visibility
        binding.controlsContainerInvertedBackground.visibility = visibility
        carouselVisible = visibility == View.VISIBLE
    }

    /**
     * Persists carouselVisible so setupUI can restore the controls instead of the scanning UI
     * after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(CAROUSEL_VISIBILITY_STATE, carouselVisible)
    }

    /**
     * ANCHOR_SET starts the success hand-off. ANCHOR_READY_TO_SET changes the label only in FIELD
     * mode. ANCHOR_TO_BE_RESUMED brings scanning back only if the carousel is up, and every other
     * state is ignored.
     */
    private fun handleAnchorDetectionStateChanges(state: AnchorDetectionState?) {
        when (state) {
            AnchorDetectionState.ANCHOR_SET -> animateSuccessfulScanning()
            AnchorDetectionState.ANCHOR_READY_TO_SET ->
                when (holomojiVM.anchorDetectionModeMLD.value) {
                    AnchorDetectionMode.FIELD -> setInstructionText(getString(R.string.scanning_field))
                    else -> return
                }
            AnchorDetectionState.ANCHOR_TO_BE_RESUMED ->
                if (carouselVisible) {
                    binding.scanningAnimation.show()
                    hideHud()
                }
            else -> return
        }
    }

    /**
     * A null text picks the default label for the current mode; any other text is shown as given.
     */
    private fun setInstructionText(text: String? = null) {
        if (text == null) {
            binding.scanningLabel.text =
                when (holomojiVM.anchorDetectionModeMLD.value) {
                    AnchorDetectionMode.FIELD_PLANE, AnchorDetectionMode.PLANE -> getText(R.string.home_scan_instructions)
                    AnchorDetectionMode.FIELD, AnchorDetectionMode.TARGET_IMAGE, AnchorDetectionMode.WORLD_TRACKING -> getText(R.string.point_at_field_center)
                }
        } else {
            binding.scanningLabel.text = text
        }
    }

    /**
     * Clears carouselVisible at once, though the controls only become GONE when the container hide
     * animation ends and calls setControlsContainerVisibility.
     */
    private fun hideHud() {
        if (notInSafeLifecycle()) return

        carouselVisible = false
        binding.momentsCarouselContainer.clearAnimation()
        binding.momentsCarouselContainer.startAnimation(createHideCarouselContainerAnimationSet())
        binding.selectedMomentInfoPanel.clearAnimation()
        binding.selectedMomentInfoPanel.startAnimation(createHideMomentInfoPanelAnimationSet())
    }

    /**
     * Makes the scanning container visible so the success label shows. When the scan animation
     * finishes hiding, it opens either the selfie-cam carousel or the normal one.
     */
    private fun animateSuccessfulScanning() {
        binding.scanningContainer.visibility = View.VISIBLE
        if (holomojiVM.entryIntent == EntryIntent.SELFIE_CAM.value) {
            binding.scanningAnimation.hide { showStandaloneUgcCarousel() }
        } else {
            binding.scanningAnimation.hide { showCarousel() }
        }
        binding.scanningLabel.text = getString(R.string.scan_successful)
    }

    /**
     * Shows the controls with the moment list itself invisible, for selfie-cam entry. The show
     * work is posted to controlsContainer so it runs on a later main-thread pass, where
     * setControlsContainerVisibility sets carouselVisible back to true.
     */
    private fun showStandaloneUgcCarousel() {
        carouselVisible = false
        if (notInSafeLifecycle()) return

        binding.controlsContainer.post {
            setControlsContainerVisibility(View.VISIBLE)

            binding.momentsCarousel.visibility = View.INVISIBLE

            binding.momentsCarouselContainer.clearAnimation()
            binding.momentsCarouselContainer.startAnimation(createShowCarouselContainerAnimationSet())
            binding.selectedMomentInfoPanel.clearAnimation()
            binding.selectedMomentInfoPanel.startAnimation(createShowMomentInfoPanelAnimationSet())
        }
        // The prompt sequence is scheduled until a full run reaches FINISHED, so a run cancelled
        // in onPause is offered again the next time the controls appear.
        if (holomojiVM.promptState != PromptState.FINISHED) {
            handler.postDelayed(showUiPrompt, CAPTURE_PROMPT_DELAY)
        }
    }

    /**
     * Marks the carousel visible before the lifecycle check, then posts the slide-in of the
     * container and info panel, just as the selfie-cam path does.
     */
    private fun showCarousel() {
        carouselVisible = true
        if (notInSafeLifecycle()) return

        binding.controlsContainer.post {
            setControlsContainerVisibility(View.VISIBLE)

            binding.momentsCarouselContainer.clearAnimation()
            binding.momentsCarouselContainer.startAnimation(createShowCarouselContainerAnimationSet())
            binding.selectedMomentInfoPanel.clearAnimation()
            binding.selectedMomentInfoPanel.startAnimation(createShowMomentInfoPanelAnimationSet())
        }
        if (holomojiVM.promptState != PromptState.FINISHED) {
            handler.postDelayed(showUiPrompt, CAPTURE_PROMPT_DELAY)
        }
    }

    /**
     * Starts the prompt chain: both circles slide and fade in, then fade out; each fade-out end
     * starts the capture prompt fade-in, which clears any run already in progress. Gestures are
     * enabled as soon as the chain begins.
     */
    private val showUiPrompt =
        Runnable {
            binding.pinchZoomCircle2.clearAnimation()
            binding.pinchZoomCircle2.startAnimation(
                createShowPinchZoomCirclesAnimationSet(
                    binding.pinchZoomCircle2,
                    Animations.translateTopRight,
                ),
            )
            binding.pinchZoomCircle1.clearAnimation()
            binding.pinchZoomCircle1.startAnimation(
                createShowPinchZoomCirclesAnimationSet(
                    binding.pinchZoomCircle1,
                    Animations.translateBottomLeft,
                ),
            )
            holomojiVM.enableGestures.trigger()
        }

    private fun createShowPinchZoomCirclesAnimationSet(
        pinchCircle: View,
        translateAnimation: Animation,
    ) = AnimationSet(false)
        .apply {
            interpolator = LinearInterpolator()
            // A repeatCount of 2 plays the translate three times, and the fade-in below likewise.
            translateAnimation.repeatCount = 2
            addAnimation(translateAnimation)
            val fadeInAnimation = Animations.fadeIn
            fadeInAnimation.repeatCount = 2
            addAnimation(fadeInAnimation)
            setAnimationListener(
                object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {}

                    override fun onAnimationStart(animation: Animation) {
                        pinchCircle.visibility = View.VISIBLE
                    }

                    // When the show set ends, the circle hands over to the fade-out set, which
                    // carries the chain on to the capture prompt.
                    override fun onAnimationEnd(animation: Animation) {
                        pinchCircle.clearAnimation()
                        pinchCircle.startAnimation(createHidePinchZoomCirclesAnimationSet(pinchCircle))
                    }
                },
            )
        }

    private fun createHidePinchZoomCirclesAnimationSet(pinchCircle: View) =
        AnimationSet(false)
            .apply {
                interpolator = LinearInterpolator()
                addAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out))
                setAnimationListener(
                    object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation) {}

                        override fun onAnimationStart(animation: Animation) {}

                        // The circle leaves layout only after it has faded, and only then does the
                        // capture prompt start.
                        override fun onAnimationEnd(animation: Animation) {
                            pinchCircle.visibility = View.GONE
                            binding.capturePrompt.clearAnimation()
                            binding.capturePrompt.startAnimation(createShowCapturePromptAnimationSet())
                        }
                    },
                )
            }

    private fun createShowCapturePromptAnimationSet() =
        AnimationSet(false)
            .apply {
                interpolator = LinearInterpolator()
                addAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in))
                setAnimationListener(
                    object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation) {}

                        override fun onAnimationStart(animation: Animation) {
                            binding.capturePrompt.visibility = View.VISIBLE
                        }

                        // promptState moves to SHOWN once the prompt is fully visible, and the
                        // prompt stays for CAPTURE_PROMPT_DURATION before hideCapturePrompt fades
                        // it.
                        override fun onAnimationEnd(animation: Animation) {
                            holomojiVM.promptState = PromptState.SHOWN
                            handler.postDelayed(hideCapturePrompt, CAPTURE_PROMPT_DURATION)
                        }
                    },
                )
            }

    private fun createHideCapturePromptAnimationSet() =
        AnimationSet(false)
            .apply {
                interpolator = LinearInterpolator()
                addAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out))
                setAnimationListener(
                    object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation) {}

                        override fun onAnimationStart(animation: Animation) {}

                        // FINISHED stops showCarousel and showStandaloneUgcCarousel from
                        // scheduling the prompt again.
                        override fun onAnimationEnd(animation: Animation) {
                            binding.capturePrompt.visibility = View.GONE
                            holomojiVM.promptState = PromptState.FINISHED
                        }
                    },
                )
            }

    /**
     * The container slides in from the right in portrait and from the top in landscape. Meanwhile
     * the scanning container fades from alpha 1 to 0 over 100 ms and becomes INVISIBLE at the end.
     */
    private fun createShowCarouselContainerAnimationSet() =
        AnimationSet(true)
            .apply {
                interpolator = DecelerateInterpolator()
                addAnimation(
                    if (UiHelper.isOrientationPortrait(requireActivity())) {
                        Animations.fromRightSlideAnimation
                    } else {
                        Animations.fromTopSlideAnimation
                    },
                )
                setAnimationListener(
                    object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {}

                        override fun onAnimationStart(animation: Animation?) {
                            ObjectAnimator
                                .ofFloat(binding.scanningContainer, "alpha", 1f, 0f)
                                .apply {
                                    duration = 100
                                    start()
                                }
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            binding.scanningContainer.visibility = View.INVISIBLE
                        }
                    },
                )
            }

    /**
     * The reverse of the show set: the container slides out to the right or top. The scanning
     * container is made VISIBLE at alpha 0 when this set is built, fades to 1 over 100 ms, and the
     * controls go GONE when the slide ends.
     */
    private fun createHideCarouselContainerAnimationSet() =
        AnimationSet(true)
            .apply {
                interpolator = DecelerateInterpolator()
                addAnimation(
                    if (UiHelper.isOrientationPortrait(requireActivity())) {
                        Animations.toRightSlideAnimation
                    } else {
                        Animations.toTopSlideAnimation
                    },
                )
                binding.scanningContainer.visibility = View.VISIBLE
                binding.scanningContainer.alpha = 0f
                setAnimationListener(
                    object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {}

                        override fun onAnimationStart(animation: Animation?) {
                            ObjectAnimator
                                .ofFloat(binding.scanningContainer, "alpha", 0f, 1f)
                                .apply {
                                    duration = 100
                                    start()
                                }
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            setControlsContainerVisibility(View.GONE)
                        }
                    },
                )
            }

    /**
     * In portrait the panel uses toTopSlideAnimation and in landscape fromRightSlideAnimation. It
     * also fades out and hides the scanning container, in parallel with the container show set.
     */
    private fun createShowMomentInfoPanelAnimationSet() =
        AnimationSet(true)
            .apply {
                interpolator = DecelerateInterpolator()
                addAnimation(
                    if (UiHelper.isOrientationPortrait(requireActivity())) {
                        Animations.toTopSlideAnimation
                    } else {
                        Animations.fromRightSlideAnimation
                    },
                )
                setAnimationListener(
                    object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {}

                        override fun onAnimationStart(animation: Animation?) {
                            ObjectAnimator
                                .ofFloat(binding.scanningContainer, "alpha", 1f, 0f)
                                .apply {
                                    duration = 100
                                    start()
                                }
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            binding.scanningContainer.visibility = View.INVISIBLE
                        }
                    },
                )
            }

    /**
     * Has no listener; hiding the controls and restoring scanning are left to the container hide
     * set, which runs alongside it.
     */
    private fun createHideMomentInfoPanelAnimationSet() =
        AnimationSet(true)
            .apply {
                interpolator = DecelerateInterpolator()
                addAnimation(
                    if (UiHelper.isOrientationPortrait(requireActivity())) {
                        Animations.fromTopSlideAnimation
                    } else {
                        Animations.toRightSlideAnimation
                    },
                )
            }

    /**
     * Fades the indicator quickly and makes it INVISIBLE only when the fade ends, so its layout
     * slot is kept.
     */
    private fun createHideZoomIndicatorAnimationSet() =
        AnimationSet(true).apply {
            interpolator = DecelerateInterpolator()
            addAnimation(Animations.fastFadeOout)
            setAnimationListener(
                object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {}

                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        binding.zoomIndicator.visibility = View.INVISIBLE
                    }
                },
            )
        }

    /**
     * The value is shown as a percentage; for example 150 becomes "150%".
     */
    private fun onZoomUpdate(value: Int) {
        binding.zoomIndicator.text = "$value%"
    }

    private fun showZoomIndicator() {
        binding.zoomIndicator.visibility = View.VISIBLE
    }

    /**
     * The fade only starts from a visible indicator, so repeated hide events do not restart it on
     * an already hidden view.
     */
    private fun hideZoomIndicator() {
        if (binding.zoomIndicator.visibility == View.VISIBLE) {
            binding.zoomIndicator.clearAnimation()
            binding.zoomIndicator.startAnimation(createHideZoomIndicatorAnimationSet())
        }
    }

    /**
     * Pending prompt steps are dropped while paused. An animation already running keeps its
     * listeners, and a run stopped here never reaches FINISHED.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(showUiPrompt)
        handler.removeCallbacks(hideCapturePrompt)
    }

    /**
     * Removes the LiveData observers registered with the fragment as owner, so they do not outlive
     * the view they update.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        holomojiVM.anchorDetectionModeMLD.removeObservers(this)
        holomojiVM.anchorDetectionStateMLD.removeObservers(this)
        holomojiVM.updateZoomIndicator.removeObservers(this)
        holomojiVM.toggleZoomIndicator.removeObservers(this)
    }

    /**
     * On API 28 and above, pushes the control container and its two backgrounds into the display
     * cutout with negative margins equal to the safe insets. Portrait adjusts the left and right
     * margins, and landscape the top and bottom. For example, a safeInsetLeft of 80 px gives
     * leftMargin -80.
     */
    private val globalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            // Make room for a display cutout if available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && inSafeLifecycle()) {
                view?.let {
                    val binding = HudBinding.bind(it)
                    it.rootWindowInsets.displayCutout?.let { displayCutout ->
                        when (resources.configuration.orientation) {
                            Configuration.ORIENTATION_PORTRAIT -> {
                                binding.controlsContainer.layoutParams
                                    .apply {
                                        (this as? ConstraintLayout.LayoutParams)?.apply {
                                            leftMargin = -displayCutout.safeInsetLeft
                                            rightMargin = -displayCutout.safeInsetRight
                                            // Setting layoutParams requests a new layout, which
                                            // runs this listener again; the margins come out the
                                            // same, so repeated passes change nothing further.
                                            this@HudFragment.binding.controlsContainer.layoutParams = this
                                        }
                                    }

                                binding.controlsContainerBackground.layoutParams
                                    .apply {
                                        (this as? ConstraintLayout.LayoutParams)?.apply {
                                            leftMargin = -displayCutout.safeInsetLeft
                                            rightMargin = -displayCutout.safeInsetRight
                                            this@HudFragment.binding.controlsContainerBackground.layoutParams =
                                                this
                                        }
                                    }

                                binding.controlsContainerInvertedBackground.layoutParams
                                    .apply {
                                        (this as? ConstraintLayout.LayoutParams)?.apply {
                                            leftMargin = -displayCutout.safeInsetLeft
                                            rightMargin = -displayCutout.safeInsetRight
                                            bottomMargin = -displayCutout.safeInsetBottom
                                            // The inverted background copies the main background's
                                            // measured height in portrait; landscape below uses
                                            // its measured width instead.
                                            height = binding.controlsContainerBackground.measuredHeight
                                            binding.controlsContainerInvertedBackground.layoutParams =
                                                this
                                        }
                                    }
                            }
                            Configuration.ORIENTATION_LANDSCAPE -> {
                                binding.controlsContainer.layoutParams
                                    .apply {
                                        (this as? ConstraintLayout.LayoutParams)?.apply {
                                            topMargin = -displayCutout.safeInsetTop
                                            bottomMargin = -displayCutout.safeInsetBottom
                                            this@HudFragment.binding.controlsContainer.layoutParams = this
                                        }
                                    }

                                binding.controlsContainerBackground.layoutParams
                                    .apply {
                                        (this as? ConstraintLayout.LayoutParams)?.apply {
                                            topMargin = -displayCutout.safeInsetTop
                                            bottomMargin = -displayCutout.safeInsetBottom
                                            this@HudFragment.binding.controlsContainerBackground.layoutParams =
                                                this
                                        }
                                    }

                                binding.controlsContainerInvertedBackground.layoutParams
                                    .apply {
                                        (this as? ConstraintLayout.LayoutParams)?.apply {
                                            topMargin = -displayCutout.safeInsetTop
                                            bottomMargin = -displayCutout.safeInsetBottom
                                            rightMargin = -displayCutout.safeInsetRight
                                            // In landscape the inverted background's height is
                                            // taken from the main background's measured width.
                                            height = binding.controlsContainerBackground.measuredWidth
                                            binding.controlsContainerInvertedBackground.layoutParams =
                                                this
                                        }
                                    }
                            }
                        }
                    }
                }
            }
        }

    /**
     * Fades the capture prompt out; the end of that fade marks the prompt FINISHED.
     */
    private val hideCapturePrompt =
        Runnable {
            binding.capturePrompt.clearAnimation()
            binding.capturePrompt.startAnimation(createHideCapturePromptAnimationSet())
        }

    // Kept as a reference so it can be removed from a moment's observers
    // when another carousel item gets selected
    private val loadedObserver = { _: Boolean ->
        binding.selectedMomentDescription?.text = lastSelectedCarouselDescription
    }

    /**
     * Delays are in milliseconds, for use with Handler.postDelayed.
     */
    companion object {
        /**
         * Wait after the controls appear before the pinch-zoom prompt starts.
         */
        private const val CAPTURE_PROMPT_DELAY = 2500L
        /**
         * Time the capture prompt stays fully visible before it fades out.
         */
        private const val CAPTURE_PROMPT_DURATION = 4000L
        private val TAG = HudFragment::class.java.name
        /**
         * Bundle key for carouselVisible, written in onSaveInstanceState and read in setupUI.
         */
        private const val CAROUSEL_VISIBILITY_STATE = "CAROUSEL_VISIBILITY_STATE"
    }
}
