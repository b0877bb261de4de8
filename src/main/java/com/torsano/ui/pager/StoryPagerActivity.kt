/*
 * Hosts a ViewPager2 of stories and ties it to StoryPagerViewModel and to services taken from the
 * shared component. onCreate assigns those services before super.onCreate, may open onboarding,
 * and then starts coroutines for launch, stories, events, drag gestures, data loading and pager
 * state. The start, pause and resume callbacks switch the play card and pager visibility and set
 * the view model's paused and isPlayingState flags. Drag moves shrink and shift the pager
 * container, and a drag end either closes the stories or animates the container back. A close
 * request stores the story id before finish(), and finish() reads that id to report the dismissal.
 */
package com.torsano.ui.pager

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.torsano.R
import com.torsano.ads3.AdContextSource
import com.torsano.ads.ActivityScopeId
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.ClipLoadEmpty
import com.torsano.ads.SearchScope
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.gestures.DragEndEvent
import com.torsano.gestures.DragEvent
import com.torsano.gestures.DragMoveEvent
import com.torsano.common.PagerHost
import com.torsano.activity.ButtonViews
import com.torsano.activity.DimensionUtils
import com.torsano.playerui.StorytellerPlayerImpl
import com.torsano.widgets.recycle
import com.torsano.debug.DebugTools
import com.torsano.loading.LoadingManager
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.prefs.PreferenceService
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.poll.ActivityPagerBinding
import com.torsano.ui.onboarding.OnboardingActivity
import com.torsano.ui.onboarding.OnboardingActivityTablet
import com.torsano.pager.ActivityExtrasLambda
import com.torsano.pager.ActivityViewModelStoreProvider
import com.torsano.pager.AudioFocusController
import com.torsano.pager.CloseRequest
import com.torsano.pager.DragResetAnimatorListener
import com.torsano.pager.NavigationController
import com.torsano.navigation.NavigationEvent
import com.torsano.pager.PageCallbackFactoryLambda
import com.torsano.pager.PagerStoriesCollector
import com.torsano.pager.PagerDataLoader
import com.torsano.pager.PagerStateCollector
import com.torsano.pager.SaveUserActivityStatusAction
import com.torsano.pager.PagerViewModelFactoryProvider
import com.torsano.pager.PagerThemeProviderLookup
import com.torsano.pager.StoryEventCollector
import com.torsano.pager.StoryPagerLaunchLambda
import com.torsano.pager.StoryPagesAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import kotlin.math.abs

internal open class StoryPagerActivity : BaseStoryPagerActivity(R.layout.storyteller_activity_pager),
    PagerHost {

    /**
     * Each job is cancelled before onCreate launches it again, so at most one launch block and one
     * stories collector are held per instance.
     */
    private var storyStartedJob: Job? = null
    private var resumedJob: Job? = null

    lateinit var binding: ActivityPagerBinding

    internal lateinit var navigationController: NavigationController
    private lateinit var debugTools: DebugTools
    private lateinit var adsContextProvider: AdContextSource
    private lateinit var storyAudioFocusManager: AudioFocusController

    // Drag-to-dismiss state
    private var lastDragOffset: Float = 0f
    /**
     * Progress from the last positive drag move, which is 1 at rest and smaller as the drag grows;
     * the drag-end branch compares it with dismissThreshold.
     */
    private var dragProgress: Float = 0f
    /**
     * A drag that ends with progress below 0.75, meaning it moved more than a quarter of the pager
     * height, closes the stories.
     */
    private val dismissThreshold: Float = 0.75f

    internal var idleJob: Job? = null
    /**
     * Story id taken from the latest CloseRequest; finish() needs it to report a dismissal and
     * skips tracking while it is null.
     */
    private var pendingStoryId: String? = null

    /**
     * Built on first access through the activity's store, factory and extras providers; onCreate
     * reads it first, when registering it as a lifecycle observer.
     */
    val viewModel: StoryPagerViewModel by ViewModelLazy(
        StoryPagerViewModel::class,
        ActivityViewModelStoreProvider(this),
        PagerViewModelFactoryProvider(this),
        ActivityExtrasLambda(this)
    )
    /**
     * Created when it is first used, at registration with the pager; onDestroy unregisters the
     * same instance.
     */
    private val pageChangeListenerLazy = lazy { PageCallbackFactoryLambda(this).invoke() }
    private val pageChangeListener by pageChangeListenerLazy
    private val themeLazy = lazy { PagerThemeProviderLookup(this).invoke() }
    /**
     * Recomputed on every read: the config is looked up only once, but activeTheme is called again
     * each time with this activity and the config's theme mode.
     */
    private val theme: UiTheme.Theme
        get() {
            val config = themeLazy.value
            return config.uiTheme.activeTheme(this, config.themeMode)
        }
    override val pager: ViewPager2
        get() = binding.storytellerStoryPager

    /**
     * Reads the settings from the component on each call, and missing settings count as disabled.
     */
    fun isSearchEnabled(): Boolean {
        val settings = (ComponentHolder.getComponent() as StorytellerComponent).settingsHolderProvider.get().get()
        return settings?.enableSearch ?: false
    }

    /**
     * The close is reported with the navigation-button reason before the default back handling
     * runs.
     */
    override fun onBackPressed() {
        viewModel.closeStories(byUser = true, ClosedReason.NAV_BUTTON_TAPPED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Every service below is assigned before super.onCreate, so each is already set when the
        // base class's onCreate runs.
        binding = ActivityPagerBinding.inflate(layoutInflater)
        // Child 0 of a ViewPager2 is its internal RecyclerView, so this keeps focus off the list
        // itself.
        pager.getChildAt(0).isFocusable = false
        pager.getChildAt(0).isFocusableInTouchMode = false
        binding.storytellerStoryPagerPlaycard.transitionName = "STORYTELLER_ANIMATION_OPTIONS"
        binding.storytellerClipsPagerHeaderGroup.visibility = View.GONE
        binding.storytellerClipFragmentSearchBtn.visibility = View.GONE
        val storytellerComponent = ComponentHolder.getComponent() as StorytellerComponent
        dataSourceManager = storytellerComponent.scopeContainerManagerProvider.get()
        loggingService = storytellerComponent.loggingService()
        prefsService = storytellerComponent.sharedPreferenceServiceProvider.get() as PreferenceService
        storytellerPlayer = storytellerComponent.playerHolder.get() as StorytellerPlayerBase
        loadingManager = storytellerComponent.loadingManagerProvider.get() as LoadingManager
        navigationController = storytellerComponent.navigationControllerProvider.get() as NavigationController
        debugTools = storytellerComponent.debugToolsHolder.get() as DebugTools
        adsContextProvider = storytellerComponent.adsHolder.get() as AdContextSource
        storyAudioFocusManager = storytellerComponent.audioFocusControllerProvider.get() as AudioFocusController
        lifecycle.addObserver(viewModel)

        // Starts as true on tablets and false otherwise; onStart, onPause and onResume overwrite
        // it later.
        viewModel.isPlayingState.value = DimensionUtils.isTablet(this)

        super.onCreate(savedInstanceState)

        // Onboarding opens only when the onboarding preference is still false, the mode is not
        // CLIP and the theme asks for instructions; nothing here sets that preference.
        if (!prefsService.getSharedPreferences()
                .getBoolean("StorytellerUserPref.PREFS_KEY_ONBOARDING", false) && playbackMode != PlaybackMode.CLIP
        ) {
            val showInstructions = theme.instructions.show
            if (showInstructions) {
                val storyId = viewModel.currentStory.id
                val state = scopeId
                val useTablet = application.resources.getBoolean(R.bool.storyteller_isTablet)
                val activityClass =
                    if (useTablet) OnboardingActivityTablet::class.java else OnboardingActivity::class.java
                with(Intent(this, activityClass)) {

                    putExtra("ARG_STORY_ID", storyId)
                    // Because the when is used as a value, it has to cover every scope type; each
                    // branch puts the scope under ARG_SCOPE_ID and yields the same Intent.
                    val scopedIntent = when (state) {
                        is ClipCollectionScope -> putExtra("ARG_SCOPE_ID", state)
                        is SearchScope -> putExtra("ARG_SCOPE_ID", state)
                        is ClipLoadEmpty -> putExtra("ARG_SCOPE_ID", state)
                        is ActivityScopeId -> putExtra("ARG_SCOPE_ID", state)
                    }

                    startActivity(scopedIntent)
                }
            }
        }

        // The entering transition stays postponed until startPostponedEnterTransition is called.
        supportPostponeEnterTransition()

        resumedJob?.cancel()
        resumedJob = lifecycleScope.launchWhenResumed { StoryPagerLaunchLambda(this@StoryPagerActivity) }

        storyStartedJob?.cancel()
        storyStartedJob = lifecycleScope.launchWhenStarted(PagerStoriesCollector(this))

        // This collector is suspended while the activity is not resumed, and it is not kept in a
        // field, so it lasts until lifecycleScope is cancelled on destroy.
        lifecycleScope.launchWhenResumed { StoryEventCollector(this@StoryPagerActivity).collectIn(this) }
        // Drag events are collected without a lifecycle state, so gestures are handled in every
        // state until destroy.
        viewModel.dragEvents.onEach { onGestureEvent(it) }.launchIn(lifecycleScope)

        pager.registerOnPageChangeCallback(pageChangeListener)
        // Keeps one page on each side of the current page created and bound.
        pager.offscreenPageLimit = 1

        loggingService.log(
            "${javaClass.simpleName}: Lifecycle onCreate, requestedOrientation $requestedOrientation",
            "Storyteller"
        )

        ButtonViews.setTint(binding.storytellerStoryPagerProgressBar, theme.colors.primary)
        debugTools.attach(
            this@StoryPagerActivity.binding.storytellerStoryPagerContainer,
            this@StoryPagerActivity.viewModel,
            this@StoryPagerActivity.pager,
            this@StoryPagerActivity.lifecycleScope
        )

        // The weak reference lets this activity be garbage collected even if the shared player
        // outlives it.
        val playerImpl = storytellerPlayer as StorytellerPlayerImpl
        playerImpl.logger.log("[immediateOwn] Taking ownership $this", "StorytellerPlayerImpl")
        playerImpl.ownerRef = WeakReference(this)

        val storiesModel = viewModel.store
        // repeatOnLifecycle restarts the load each time the activity reaches STARTED and cancels
        // it when the activity stops.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) { PagerDataLoader(this@StoryPagerActivity).load() }
        }

        if (isSearchEnabled()) {
            val currentScope = scopeId
            if (currentScope is SearchScope) {
                if (currentScope.searchInput != null) {
                    binding.storytellerClipFragmentSearchBtn.visibility = View.GONE
                }
            }
        } else {
            binding.storytellerClipFragmentSearchBtn.visibility = View.GONE
        }

        // State collection uses the same STARTED window and reads the store captured above.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                PagerStateCollector(this, storiesModel, this@StoryPagerActivity).collect()
            }
        }
    }

    /**
     * Keys the focus manager consumes skip everything else. Volume keys mark audio focus as
     * granted, set the player volume to 1 and update focus, then still go to super, so the
     * system's volume handling runs.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Let the focus manager consume the event first
        if (focusManager?.handleKeyEvent(event) == true) return true

        val audioManagerCompat = storyAudioFocusManager

        val player = (storytellerPlayer as StorytellerPlayerImpl).player

        if (event.keyCode == KeyEvent.KEYCODE_VOLUME_UP || event.keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManagerCompat.focusGranted = true
            player?.volume = 1f
            audioManagerCompat.updateFocus()
        }

        return super.dispatchKeyEvent(event)
    }

    /**
     * Each start shows the play card over an invisible pager and pauses playback; when
     * accessibility is enabled, a two-finger swipe hint is announced.
     */
    override fun onStart() {
        super.onStart()
        binding.storytellerStoryPagerPlaycard.visibility = View.VISIBLE
        binding.storytellerStoryPager.visibility = View.INVISIBLE
        viewModel.paused.value = true
        viewModel.isPlayingState.value = true
        val manager = getSystemService(ACCESSIBILITY_SERVICE) as AccessibilityManager
        if (manager.isEnabled) {
            val event = AccessibilityEvent.obtain()
            event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
            event.className = javaClass.name
            event.packageName = packageName
            event.text.add("Swipe left or right with Two Fingers to navigate between stories.")
            manager.sendAccessibilityEvent(event)
        }
    }

    /**
     * Pausing leaves both views visible, but it pauses playback and clears isPlayingState.
     */
    override fun onPause() {
        super.onPause()
        binding.storytellerStoryPagerPlaycard.visibility = View.VISIBLE
        binding.storytellerStoryPager.visibility = View.VISIBLE
        viewModel.paused.value = true
        viewModel.isPlayingState.value = false
    }

    /**
     * Resuming unpauses playback and publishes an ad context for this activity and its current
     * theme; onDestroy clears it again with nulls.
     */
    override fun onResume() {
        super.onResume()
        binding.storytellerStoryPagerPlaycard.visibility = View.VISIBLE
        binding.storytellerStoryPager.visibility = View.VISIBLE
        viewModel.paused.value = false
        viewModel.isPlayingState.value = false
        adsContextProvider.setAdContext(
            AdContext(
                this,
                theme,
                true
            ), this
        )
    }

    /**
     * Clearing after super also drops whatever super just wrote into the bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved state is discarded so nothing is restored
        outState.clear()
    }

    override fun onStop() {
        super.onStop()
        loggingService.log("${javaClass.simpleName}: Lifecycle onStop", "Storyteller")
        // Runs in the view model's pagerScope rather than in lifecycleScope, so the save does not
        // depend on this activity's scope, which is cancelled on destroy.
        viewModel.pagerScope.launch(block = SaveUserActivityStatusAction(viewModel))
    }

    /**
     * Tracking runs only when a CloseRequest has set pendingStoryId and the tracker holds a
     * non-empty page state; a dismissal is then reported, plus ad tracking when the story or the
     * page is an ad.
     */
    override fun finish() {
        super.finish()
        val storyViewTracker = viewModel.storyTracker

        val storyId = pendingStoryId
        val pageStateData = storyViewTracker.adViewFlow?.value
        if (pageStateData != null && !pageStateData.isEmpty) {
            val story = pageStateData.story
            val page = pageStateData.page
            if (storyId == null) return
            storyViewTracker.trackDismissed(pageStateData, storyId)
            if (story.isAd || page.isAd) {
                storyViewTracker.launchAdTracking()
            }
        }
    }

    /**
     * Unregisters the same listener instance, gives the adapter an empty list and recycles the
     * pager.
     */
    override fun onDestroy() {
        super.onDestroy()
        adsContextProvider.setAdContext(null, null)
        pager.unregisterOnPageChangeCallback(pageChangeListener)
        (pager.adapter as? StoryPagesAdapter)?.submitList(emptyList())
        pager.recycle()
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> provideViewModel(type: Class<T>): T {
        return when (type) {
            StoryPagerViewModel::class.java -> viewModel
            else -> null
        } as T
    }

    companion object {

        /**
         * Only positive move distances change the view. For example, with a 2000 px pager and a
         * distance of 500, progress is 1 - 500/2000 = 0.75, scale is clamped to 0.95, dual is
         * 0.5625, so the offset is 500 × 0.5625 = 281.25 px.
         */
        internal fun StoryPagerActivity.onGestureEvent(event: DragEvent) {
            if (event is DragMoveEvent) {
                viewModel.dragState.update { event.distance }
                loggingService.log(
                    "${javaClass.simpleName}: onGestureEvent $event, distance = ${event.distance}",
                    "Storyteller"
                )

                val adjustedHeight = event.distance
                val d = adjustedHeight
                if (d > 0f) {
                    // Progress falls linearly from 1 with no drag to 0 when the drag equals the
                    // pager height.
                    val progress = 1 - abs(d) / pager.height

                    // The scale never drops below 0.95
                    val scale = if (progress < 0.95f) 0.95f else progress

                    val dual = progress * progress

                    // Once dual is 0.4 or less (progress about 0.632, a drag beyond about 37% of
                    // the height), the offset stops following the finger and keeps the last stored
                    // value.
                    if (dual > 0.4f) lastDragOffset = d.times(dual)
                    binding.run {

                        val currentOffset =
                            if (dual > 0.4f) d.times(dual) else lastDragOffset
                        storytellerStoryPagerContainer.y =
                            root.y + currentOffset + root.paddingTop
                        with(storytellerStoryPagerContainer) {
                            // With the pivot at the top, the container shrinks toward its top edge
                            // while it moves down.
                            pivotY = 0f
                            scaleX = scale
                            scaleY = scale
                        }

                        root.setBackgroundColor(Color.BLACK)
                        // Alpha follows progress, so the black backdrop fades as the drag grows;
                        // progress 0.75 gives 191.
                        root.background.alpha = (255 * progress).toInt()

                        dragProgress = progress

                        focusManager?.clearFocus()
                    }
                }

            } else if (event is DragEndEvent) {
                loggingService.log("${javaClass.simpleName}: onGestureEvent $event", "Storyteller")
                lastDragOffset = 0f
                // For example, a drag ending at 600 of 2000 px leaves progress 0.7, which is below
                // 0.75, so the stories close. A progress of 0 means no positive move was seen, and
                // the container animates back.
                if (dragProgress > 0f && dragProgress < dismissThreshold) viewModel.closeStories(
                    byUser = true,
                    ClosedReason.GESTURE
                )
                else {
                    val onAnimationEnd = {}

                    binding.run {
                        root.setBackgroundColor(Color.BLACK)
                        root.background.alpha = 255
                        // Animates back over 100 ms to the root's top padding at full scale, with
                        // an opaque backdrop.
                        storytellerStoryPagerContainer.animate()
                            .y(root.y + root.paddingTop)
                            .scaleX(1f)
                            .scaleY(1f)
                            .setListener(DragResetAnimatorListener(onAnimationEnd))
                            .setDuration(100)
                    }
                }
            }
        }

        /**
         * The first matching page kind wins; pages that are not an image, quiz or poll use the
         * play card URI directly.
         */
        internal fun resolvePageUri(
            page: Page,
        ): String {
            val url = when {
                Page.isImage(page) -> page.uri

                Page.isQuiz(page) -> page.engagementData.quiz.background

                Page.isPoll(page) -> page.engagementData.poll.background

                else -> page.playCardUri
            }

            // An empty or missing URI for an image, quiz or poll falls back to the play card URI.
            return if (url.isNullOrEmpty()) page.playCardUri else url
        }

        /**
         * Events that are not a CloseRequest are ignored. pendingStoryId has to be set before
         * finish(), which reads it for dismissal tracking, and the player is unbound before
         * finishing.
         */
        internal fun StoryPagerActivity.onCloseRequested(
            navEvent: NavigationEvent,
        ) {
            if (navEvent !is CloseRequest) return
            this.viewModel.isClosing.value = true
            this.viewModel.isActive = true
            this.pendingStoryId = navEvent.storyId
            val animated = navEvent.animated
            StorytellerPlayerBase.unbind(this.storytellerPlayer, this)
            this.finish()
            if (!animated) {
                // overrideActivityTransition exists from API 34; up to API 33 the older
                // overridePendingTransition is used with zero animations.
                if (Build.VERSION.SDK_INT <= 33) {
                    this.overridePendingTransition(0, 0)
                } else {
                    this.overrideActivityTransition(
                        Activity.OVERRIDE_TRANSITION_CLOSE,
                        0,
                        0,
                        0
                    )
                }
            }
        }
    }
}
