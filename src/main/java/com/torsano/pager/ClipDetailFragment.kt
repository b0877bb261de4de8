/*
 * Shows one clip in a fragment: it builds the clip layout, styles the action buttons from the
 * active theme, forwards pager, overlay and player state into clipViewModel, and sends button taps
 * to view model actions or to the player. All lateinit fields are injected in init, before any
 * lifecycle callback runs. onCreateView sets the binding, onViewCreated starts the collectors, and
 * onResume and onPause add and remove the click listeners. onDestroyView unregisters what
 * onCreateView and onViewCreated registered, then clears the binding. binding may only be read
 * between onCreateView and onDestroyView.
 */
package com.torsano.pager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import com.torsano.R
import com.torsano.activity.BaseFragment
import com.torsano.activity.ButtonViews
import com.torsano.activity.PlaycardLoadListener
import com.torsano.activity.DimensionUtils
import com.torsano.activity.FlowUtils
import com.torsano.loading.LoadingManager
import com.torsano.activity.TextStyler
import com.torsano.ads.ScopeId
import com.torsano.debug.DebugTools
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.focus.KeyboardFocusManager
import com.torsano.gestures.ClipTouchHandler
import com.torsano.parcel.Clip
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.playerui.applyRoundedOutline
import com.torsano.poll.ClipBinding
import com.torsano.poll.ClipBindingInflated
import com.torsano.embeddedclips.EmbeddedClipsState
import com.torsano.settings.ThemeProvider
import com.torsano.ui.list.clips.StorytellerClipsControllerManager
import com.torsano.ui.pager.ClipPagerViewModel
import com.torsano.ui.pager.StorytellerClipsFragment
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Fragment showing a single clip with its player, action buttons and overlays.
 */
class ClipDetailFragment : BaseFragment(R.layout.storyteller_fragment_clip), View.OnTouchListener {

    /**
     * Shared player: onViewCreated collects its state flows, the refresh button calls refresh(),
     * and onDestroyView passes it this fragment's player view.
     */
    @Inject
    internal lateinit var storytellerPlayer: StorytellerPlayerBase

    /** Nearest parent fragment or activity that provides the clip state. */
    private var host: ClipStateProvider? = null

    @Inject
    lateinit var clipsControllerManager: StorytellerClipsControllerManager

    @Inject
    lateinit var pageController: PageController

    @Inject
    lateinit var clipNavigator: PagerComponent

    @Inject
    lateinit var clipSourceManager: ClipFollowAssistedFactory

    @Inject
    lateinit var clipCache: ClipCache

    /**
     * Returned by debugTools(); onViewCreated, onResume and onPause write lifecycle lines through
     * it.
     */
    @Inject
    lateinit var clipListener: DebugTools

    /**
     * Loads the playcard image in onViewCreated, only for clips that are not primary visible.
     */
    @Inject
    lateinit var loadingManager: LoadingManager

    /**
     * Lazily read through ScopeIdArgumentReader; performClipAction takes collection() from it for
     * the category tracking context.
     */
    internal val clipArgs: ScopeId by lazy(ScopeIdArgumentReader(this))

    internal val clipConfigLazy by lazy(ClipIdArgument(this))

    /** When set, the player state flows are not observed by this fragment. */
    internal val isPreloaded: Boolean by lazy(FakeClipArgReader(this))

    /**
     * Selects the layout and aspect scaling in onCreateView, turns on switcher observation, and
     * changes what performClipAction does.
     */
    private val isSwitcherMode: Boolean by lazy(SwitcherModeReader(this))

    /**
     * The clip this page shows, read once on first access; onDataLoaded, the playcard load and the
     * log lines all use it.
     */
    internal val clip: Clip by lazy(ClipArgumentReader(this))
    internal val collectionLazy by lazy(ExistingScopeContainerLambda(this))
    internal val gestureDetectorLazy by lazy(ClipTouchHandlerProvider(this))
    /** What the like view model's factory takes (ClipLikeViewModelFactoryProducer); it carries nothing. */
    internal val clipLikeViewModelFactory = ClipLikeViewModelComponent()
    internal val clipCountLazy by lazy(ClipLikeViewModelFactoryProducer(this))
    internal val clipOverlayLazy by lazy(ClipFollowViewModelFactoryProducer(this))
    /**
     * buttonPresenter reads activeTheme(requireContext()) from it for every style it applies.
     */
    private val appConfig: ThemeProvider by lazy(ClipThemeProviderLookup(this))
    private val clipPlaybackLazy by lazy(ClipIsPlayingProvider(this))
    /**
     * Supplies the pagerState and overlayState flows that onViewCreated forwards to clipViewModel.
     */
    internal val clipPagerViewModel: ClipPagerViewModel by ActivityViewModelDelegate()
    /**
     * performClipAction writes its retryState in switcher mode, and onCreateView passes it to
     * observeSwitcher.
     */
    private val switcherState: EmbeddedClipsState by lazy(EmbeddedClipsStateProvider(this))
    private val defaultStateLazy by lazy(DefaultStateInitializer)

    /**
     * Scoped to this fragment by viewModels; onCreateView adds it as an observer of the fragment
     * lifecycle and onDestroyView removes it.
     */
    internal val clipViewModel: ClipViewModel by viewModels(factoryProducer = ClipViewModelFactoryProducer(this))
    /**
     * Its isReady flag gates performClipAction; while it is false, taps on the action button do
     * nothing.
     */
    private val pagerViewModel: ClipFollowViewModel by viewModels(factoryProducer = ClipFollowViewModelFactoryProducer(this))
    internal val switcherViewModel: ClipViewModel by viewModels(factoryProducer = SwitcherViewModelFactoryProducer(this))
    private val clipsStateViewModel: ClipsStateViewModel by viewModels(factoryProducer = ClipsStateViewModelFactoryProducer(this))

    /** Running player state collectors, keyed by flow name. */
    private val localJobs = mutableMapOf<String, Job>()

    private var _binding: ClipBinding? = null
    /**
     * Throws a NullPointerException before onCreateView and after onDestroyView, because _binding
     * is null then.
     */
    internal val binding: ClipBinding
        get() = _binding!!

    /**
     * May be null; onViewCreated adds the two action buttons to it and onDestroyView removes the
     * same two.
     */
    internal val buttonController: KeyboardFocusManager? by lazy(ParentPagerFocusManagerProvider(this))
    /**
     * onTouch forwards events to this handler, not to gestureDetectorLazy, which is a separate
     * lazy instance.
     */
    private val touchHandler: ClipTouchHandler by lazy(ClipTouchHandlerProvider(this))

    /**
     * Injection runs at construction, so every lateinit field is set before onAttach; reading one
     * earlier would throw UninitializedPropertyAccessException.
     */
    init {
        storytellerComponent()
    }

    /** The injected debug log. */
    private fun debugTools(): DebugTools = clipListener

    /**
     * Throws ClassCastException if the holder does not return a StorytellerComponent.
     */
    private fun storytellerComponent() {
        (ComponentHolder.get() as StorytellerComponent).inject(this)
    }

    /** Runs the clip's action, or opens its category when the clip has no action. */
    fun performClipAction() {
        // Ad clips and a pager that is not ready return at once, with no action and no tracking.
        if (clip.isAd) return
        if (!pagerViewModel.isReady) return
        // The search starts at the direct parent and walks up to the nearest
        // StorytellerClipsFragment. If that fragment reports it is inside the switcher, this clip
        // is pushed into retryState and the normal action is skipped.
        if (isSwitcherMode) {
            var parent = parentFragment
            while (parent != null && parent !is StorytellerClipsFragment) {
                parent = parent.parentFragment
            }
            val clipsFragment = parent as StorytellerClipsFragment?
            if (clipsFragment != null && clipsFragment.isInsideSwitcher()) {
                switcherState.retryState.update { clip }
                return
            }
        }
        val viewModel = clipViewModel
        val collection = clipArgs.collection()
        // Without an action, only the first category with showInClips counts: it is opened. If no
        // category shows in clips, nothing happens.
        val action = viewModel.clip.action
        if (action == null) {
            val category = viewModel.clip.categories.firstOrNull { it.showInClips }
            if (category != null) {
                // The collection is stored in the tracking context before the category opens and
                // before the tap is tracked.
                viewModel.trackingContext.collection = collection
                viewModel.viewModelScope.launch {
                    viewModel.openCategory(category)
                }
                // Runs at once, without waiting for openCategory, because launch returns as soon
                // as the coroutine is started.
                viewModel.tracker.trackFollowableCategoryTapped(category, viewModel.clip)
            }
        } else {
            // A clip with an action never opens a category, even when one has showInClips set.
            viewModel.performAction(action)
        }
    }

    /**
     * Finds the nearest ClipStateProvider, starting with this fragment and then each parent, and
     * falls back to the activity. host stays null if none of them implements it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        var fragment: Fragment? = this
        while (fragment != null && fragment !is ClipStateProvider) {
            fragment = fragment.parentFragment
        }
        host = (fragment as? ClipStateProvider) ?: (activity as? ClipStateProvider)
    }

    /**
     * Inflate the layout and initialize UI components.
     * The switcher uses its own layout and aspect scaling.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Both branches produce a ClipBinding, so later code reads the same fields in either mode.
        // attachToRoot is false because the fragment attaches the returned view itself.
        _binding = if (isSwitcherMode) {
            ClipBinding.bind(ClipBindingInflated.inflate(inflater, container, false).root)
        } else {
            ClipBinding.bind(inflater.inflate(R.layout.storyteller_fragment_clip, container, false))
        }
        // Must run after _binding is set, because it reads binding.composeView.
        injectCompose()

        // In switcher mode both scaleMode and shiftCondition are set to 2. Otherwise only
        // scaleMode is set, to 0, and shiftCondition keeps the layout's value.
        binding.storytellerClipVideo.aspectLayout.apply {
            if (isSwitcherMode) {
                scaleMode = 2
                shiftCondition = 2
            } else {
                scaleMode = 0
            }
        }
        lifecycle.addObserver(clipViewModel)

        /* Apply styling to all buttons. */
        buttonPresenter()

        attachClipViewTracker()

        // observeSwitcher restarts each time the view lifecycle reaches STARTED and is cancelled
        // when it falls below STARTED.
        if (isSwitcherMode) {
            viewLifecycleOwner.lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    clipViewModel.observeSwitcher(switcherState)
                }
            }
        }
        return binding.root
    }

    /** Registers the root view with the clip view tracker when the clip is tracked. */
    private fun attachClipViewTracker() {
        val container = binding.root
        clipViewModel.let {
            it.tracker.apply {
                // Only ad clips are registered, keyed by adId; onDestroyView removes the same key.
                if (it.clip.isAd) {
                    clipViews[it.clip.adId] = container
                }
            }
        }
    }

    private fun injectCompose() {
        binding.composeView.apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // The composable receives this fragment, so any binding access from it is only valid
            // while the view exists.
            setContent {
                ClipFragmentComposable(this@ClipDetailFragment)
            }
        }
    }

    /**
     * Apply text and style options to action buttons
     */
    private fun buttonPresenter() {
        // Both action buttons get the same text case, font and corner radius; they differ only in
        // the colours set below.
        val buttons = setOf(
            binding.storytellerClipFragmentActionBtn,
            binding.storytellerClipFragmentActionSecondaryBtn
        )
        // The theme radius is converted to pixels once for both buttons. Each activeTheme call
        // needs an attached context, because requireContext() throws otherwise.
        val cornerRadius = DimensionUtils.toPx(appConfig.activeTheme(requireContext()).buttons.cornerRadius, requireContext())
        for (button in buttons) {
            TextStyler.applyTextCase(button, appConfig.activeTheme(requireContext()).buttons.textCase)
            TextStyler.applyFont(button, appConfig.activeTheme(requireContext()).font)
            button.applyRoundedOutline(cornerRadius)
        }

        binding.storytellerClipFragmentActionBtn.setTextColor(appConfig.activeTheme(requireContext()).buttons.textColor)
        binding.storytellerClipFragmentActionBtn.setBackgroundColor(appConfig.activeTheme(requireContext()).buttons.backgroundColor)
        // The secondary button uses the theme's white primary text on its alert colour, while the
        // primary button uses the button text and background colours.
        binding.storytellerClipFragmentActionSecondaryBtn.setTextColor(appConfig.activeTheme(requireContext()).colors.white.primary)
        binding.storytellerClipFragmentActionSecondaryBtn.setBackgroundColor(appConfig.activeTheme(requireContext()).colors.alert)
        ButtonViews.setIcon(binding.storytellerClipFragmentRefreshBtn, appConfig.activeTheme(requireContext()).player.icons.refresh)
        ButtonViews.setTint(binding.storytellerClipVideo.storytellerContentProgressBar, appConfig.activeTheme(requireContext()).colors.primary)
    }

    /**
     * The observer, the ad view entry, the player view and the focus items are all released before
     * _binding is cleared, because every step reads binding or clipViewModel.
     */
    override fun onDestroyView() {
        lifecycle.removeObserver(clipViewModel)

        clipViewModel.tracker.also { itTracker ->
            itTracker.clipViews.remove(clipViewModel.clip.adId)
        }
        storytellerPlayer.attachView(binding.storytellerClipVideo.storytellerVideoPagePlayerView)
        // Jobs are cancelled but stay in the map; the next onViewCreated cancels the stale entry
        // again, which does nothing, and replaces it.
        localJobs.forEach {
            it.value.cancel()
        }
        buttonController?.removeItems(
            listOf(
                binding.storytellerClipFragmentActionBtn,
                binding.storytellerClipFragmentActionSecondaryBtn
            ).map { ButtonViews.from(it) }
        )

        super.onDestroyView()
        _binding = null
    }

    /** On pause, remove the click listeners */
    override fun onPause() {
        super.onPause()
        debugTools().log("r3 ${hashCode()} Lifecycle: onPause, clipId = ${clip.clipId}", "Storyteller")
        // With the listeners cleared, taps on any of the four buttons do nothing while the
        // fragment is paused.
        binding.storytellerClipFragmentPlayBtn.setOnClickListener(null)
        binding.storytellerClipFragmentActionBtn.setOnClickListener(null)
        binding.storytellerClipFragmentActionSecondaryBtn.setOnClickListener(null)
        binding.storytellerClipFragmentRefreshBtn.setOnClickListener(null)
    }

    /** On resume, register the click listeners */
    override fun onResume() {
        super.onResume()
        debugTools().log("r3 ${hashCode()} Lifecycle: onResume, clipId = ${clip.clipId}", "Storyteller")
        // Hides the play button on resume; the showPlayBtnFlow collector also checks this flag, so
        // the button cannot reappear from player state.
        if (clipViewModel.isPlayButtonHidden.value == true) {
            binding.storytellerClipFragmentPlayBtn.visibility = View.GONE
        }
        // Each resume installs new listeners, replacing any left by an earlier resume.
        binding.storytellerClipFragmentPlayBtn.setOnClickListener {
            clipViewModel.playClick()
        }
        binding.storytellerClipFragmentActionBtn.setOnClickListener {
            performClipAction()
        }

        binding.storytellerClipFragmentActionSecondaryBtn.setOnClickListener {
            clipViewModel.performSecondaryAction()
        }
        binding.storytellerClipFragmentRefreshBtn.setOnClickListener {
            storytellerPlayer.refresh()
        }
    }

    /**
     * onViewCreated registers this as the root view's touch listener, and the handler's result
     * decides whether the event is consumed.
     */
    override fun onTouch(view: View?, event: MotionEvent): Boolean =
        touchHandler.onTouchEvent(event)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collected in the view lifecycle scope, so it stops when the view is destroyed and starts
        // again with the next view.
        clipPagerViewModel.pagerState.onEach { pageState ->
            clipViewModel.onPageStateChanged(pageState)
        }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        buttonController?.addItems(
            listOf(
                binding.storytellerClipFragmentActionBtn,
                binding.storytellerClipFragmentActionSecondaryBtn
            ).map { ButtonViews.from(it) }
        )

        // Routes touches on the root view to onTouch.
        view.setOnTouchListener(this)

        clipPagerViewModel.overlayState.onEach { overlayState ->
            clipViewModel.onOverlayStateChanged(overlayState)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        FlowUtils.collectOnStart(viewLifecycleOwner) {
            clipViewModel.observePlayer(storytellerPlayer)
        }

        debugTools().log("r3 ${hashCode()} Lifecycle: onViewCreated", "Storyteller")

        // For a preloaded fragment none of these player collectors are started. For each key the
        // new job is launched first and the old one cancelled, so at most one collector per key
        // stays active. For example, a second onViewCreated cancels the first "showSpinnerFlow"
        // job and stores the new one.
        if (!isPreloaded) {
            localJobs["showSpinnerFlow"].also { item ->
                val next = lifecycleScope.launchWhenCreated {
                    storytellerPlayer.showSpinnerFlow.collectLatest { show ->
                        binding.storytellerClipVideo.storytellerContentProgressBar.isVisible = show
                    }
                }
                item?.cancel()
                localJobs["showSpinnerFlow"] = next
            }

            localJobs["showRefreshFlow"].also { item ->
                val next = lifecycleScope.launchWhenCreated {
                    storytellerPlayer.showRefreshFlow.collectLatest { show ->
                        binding.storytellerClipFragmentRefreshBtn.isVisible = show
                    }
                }

                item?.cancel()
                localJobs["showRefreshFlow"] = next
            }

            localJobs["showLiveNotAvailableFlow"].also { item ->
                val job = lifecycleScope.launchWhenCreated {
                    storytellerPlayer.showLiveNotAvailableFlow.collectLatest { isNotAvailable ->
                        clipViewModel.onLiveNotAvailable(isNotAvailable)
                    }
                }
                item?.cancel()
                localJobs["showLiveNotAvailableFlow"] = job
            }

            localJobs["showPlayBtnFlow"].also { item ->
                val next = lifecycleScope.launchWhenCreated {
                    storytellerPlayer.showPlayBtnFlow.collectLatest { show ->
                        if (!clipViewModel.isPlayButtonHidden.value) {
                            binding.storytellerClipFragmentPlayBtn.isVisible = show
                        }
                    }
                }
                item?.cancel()
                localJobs["showPlayBtnFlow"] = next
            }

            localJobs["observePlayback"].also { item ->
                val next = lifecycleScope.launchWhenCreated {
                    clipViewModel.observePlayback(storytellerPlayer)
                }
                item?.cancel()
                localJobs["observePlayback"] = next
            }
        }

        val images = listOf(
            binding.storytellerClipVideo.storytellerVideoPagePlaycardImage,
            binding.storytellerClipVideo.storytellerVideoPagePlayerView
        )
        for (image in images) {
            image.applyRoundedOutline(null)
        }
        // The player view is forced visible on every view creation, whatever the layout declares.
        binding.storytellerClipVideo.storytellerVideoPagePlayerView.visibility = View.VISIBLE

        // The playcard image is loaded only when the clip is not primary visible, and
        // PlaycardLoadCallback receives this fragment.
        if (!clip.isPrimaryVisible) {
            val clipDetailRetryListener = PlaycardLoadListener(PlaycardLoadCallback(this))
            loadingManager.loadImage(
                binding.storytellerClipVideo.storytellerVideoPagePlaycardImage,
                clip.playcardUrl,
                clipDetailRetryListener
            )
        }

        // Read once at view creation; later changes to isGradientVisible do not update the
        // gradient.
        val isGradientVisible = clipViewModel.isGradientVisible
        binding.storytellerClipFragmentGradient.isVisible = isGradientVisible
        // awaitDisplayReady runs again on each resume and is cancelled when the view lifecycle
        // drops below RESUMED.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                clipViewModel.awaitDisplayReady()
            }
        }

        FlowUtils.collectOnStart(viewLifecycleOwner) {
            clipViewModel.observeClip()
        }

        // Uses the argument clip, not clipViewModel.clip, to set up the buttons.
        onDataLoaded(clip)

        FlowUtils.collectOnStart(viewLifecycleOwner) {
            clipViewModel.observeActions()
        }

        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Runs from view creation until the view lifecycle is destroyed.
            owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                clipViewModel.observeLifecycle()
            }
        }
    }

    /** Shows the action buttons, their texts and the spacer for the loaded clip. */
    private fun onDataLoaded(clip: Clip) {
        binding.storytellerClipVideo.storytellerVideoPagePlaycardImage.tag = null
        // A button is shown only when the clip has that action and marks it visible. For example,
        // hasAction true with isActionVisible false gives GONE.
        val showAction = clip.hasAction && clip.isActionVisible
        val showSecondaryAction = clip.hasSecondaryAction && clip.isSecondaryActionVisible
        binding.storytellerClipFragmentActionBtn.apply {
            visibility = if (showAction) View.VISIBLE else View.GONE
            text = clip.action?.text
        }
        binding.storytellerClipFragmentActionSecondaryBtn.apply {
            visibility = if (showSecondaryAction) View.VISIBLE else View.GONE
            text = clip.secondaryAction?.text
        }
        binding.storytellerClipFragmentActionSpacer.visibility =
            if (clip.isActionSpacerVisible) View.VISIBLE else View.GONE
        // The container is hidden only when both buttons are hidden. The safe call leaves it
        // untouched in a binding where it is null.
        binding.actionsContainer?.visibility =
            if (!showAction && !showSecondaryAction) View.GONE else View.VISIBLE
    }

    companion object
}
