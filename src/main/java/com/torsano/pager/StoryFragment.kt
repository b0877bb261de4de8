/*
 * Shows one story inside the story player. It builds the page pager, the header (title, progress
 * bar, profile image, live and ad badges) and the close, search and action buttons, and it
 * switches the layout between regular pages, native ad pages and banner ad pages. onCreateView
 * looks up the required views and builds the binding, throwing if any is missing. onViewCreated
 * themes those views, attaches the page adapter and starts collecting view-model flows tied to the
 * view lifecycle, and onDestroyView undoes that before clearing the binding. Page moves go through
 * setCurrentPage, which rebinds the header with bindPageState before moving the pager, and nearly
 * every member reads binding!!, so it only works between onCreateView and onDestroyView.
 */
package com.torsano.pager

import com.torsano.ui.pager.StoryPagerViewModel
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2

import com.torsano.R
import com.torsano.ads.ScopeContainerManager
import com.torsano.ads.ScopeHandle
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope
import com.torsano.ads.StoriesDataModel
import com.torsano.activity.BaseFragment
import com.torsano.activity.ButtonViews
import com.torsano.activity.DimensionUtils
import com.torsano.loading.LoadingManager
import com.torsano.activity.TextStyler
import com.torsano.clip.SearchInput
import com.torsano.clip.StoryLaunchArgs
import com.torsano.config.ScopeComponent
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.SearchFrom
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.focus.KeyboardFocusManager
import com.torsano.gesture.GestureHandler
import com.torsano.prefs.PreferenceService
import com.torsano.playerui.findPlayerOwner
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.playerui.applyRoundedOutline
import com.torsano.poll.StoryFragmentBinding
import com.torsano.pager.StoryPageViewModel.Companion.hasActionableLink
import com.torsano.settings.ThemeProvider
import com.torsano.ui.customviews.CloseInterceptingFrameLayout
import com.torsano.ui.pager.progress.StoryProgressBar
import com.torsano.ui.search.SearchActivity
import com.torsano.widgets.recycle

import javax.inject.Inject
import javax.inject.Provider

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class StoryFragment : BaseFragment(R.layout.storyteller_fragment_story), View.OnTouchListener {

    init {
        (ComponentHolder.component() as StorytellerComponent).inject(this)
    }

    @Inject
    lateinit var pagerCoordinator: PagerCoordinator

    @Inject
    lateinit var loadingManager: LoadingManager

    @Inject
    lateinit var preferenceService: PreferenceService

    @Inject
    internal lateinit var storytellerPlayer: StorytellerPlayerBase

    /**
     * Holds the collection of gesture events started in onViewCreated. It runs in the fragment's
     * lifecycleScope, not the view's, so it can outlive a destroyed view; onViewCreated cancels it
     * before starting a new one so a recreated view never leaves two collectors running.
     */
    private var pageAutoAdvanceJob: Job? = null

    /**
     * Set in onCreateView and cleared in onDestroyView; any binding!! read outside that window
     * throws NullPointerException.
     */
    internal var binding: StoryFragmentBinding? = null

    internal var storyPagerAdapter: StoryPageAdapter? = null

    /** Pager height remembered from the first regular page, restored after full-height ad pages. */
    private var measuredActionGroupHeight = 0

    /**
     * Like the other lazy fields here, this is built on first read and then cached for the
     * fragment's lifetime.
     */
    internal val playbackMode: PlaybackMode by lazy(PlaybackModeInitializer(this))

    internal val dataSourceManagerProvider: Provider<ScopeContainerManager> by lazy(ScopeContainerManagerProviderInitializer.INSTANCE)

    val storyId: String by lazy(StoryIdArgument(this))

    /**
     * Identifies this fragment to the ScopeContainerManager: onSearchClick passes it to
     * containerOf and onDestroyView passes it to release.
     */
    internal val scopeHandle = ScopeHandle(TAG)

    internal val storyScopeId: ScopeId by lazy(ScopeIdOrDefaultLambda(this))

    val playerComponent: ScopeComponent by lazy(ScopeComponentInitializer(this))

    private val themeProvider: ThemeProvider by lazy(ThemeProviderInitializer(this))

    private val storyArguments by lazy(StoryArgumentsInitializer(this))

    /** Whether the search button is shown in this viewer. */
    private val searchEnabled: Boolean by lazy(SearchEnabledLambda(this))

    internal val storyPagerViewModel: StoryPagerViewModel by CloseDelegate()

    /**
     * The viewModels delegate scopes this view model to the fragment, so it is kept across view
     * recreation and configuration changes.
     */
    internal val storyPageViewModel: StoryPageViewModel by viewModels(factoryProducer = StoryViewModelFactoryProducer(this))

    private val focusManager: KeyboardFocusManager? by lazy(ActivityFocusManagerProvider(this))

    private val storiesDataModel: StoriesDataModel by lazy(StoriesDataModelInitializer(this))

    private val pagerConfiguration by lazy(PagerConfigurationInitializer(this))

    /**
     * Used by setCurrentPage when a move leaves or enters an ad page; zoomInTransformer is used
     * for every other move.
     */
    private val zoomOutTransformer = ZoomOutTransformer()

    private val zoomInTransformer = ZoomInTransformer()

    /**
     * A single instance, so the unregister call in onDestroyView removes the same callback that
     * onViewCreated registered.
     */
    private val pageChangeCallback = PageChangeCallback(this)

    private val gestureHandler: GestureHandler by lazy(GestureHandlerInitializer(this))

    /**
     * Resolved again on every read through requireContext, so it throws if the fragment is not
     * attached.
     */
    val theme: UiTheme.Theme get() = themeProvider.activeTheme(requireContext())

    /**
     * Throws if read after onDestroyView has cleared the binding.
     */
    val pagePager: ViewPager2 get() = binding!!.pagePager

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Every touch on the root goes to onTouch, which hands it to the gesture handler.
        binding!!.root.setOnTouchListener(this)
        // Up and down keys are cleared, left and right get story handlers, and the four action
        // views are registered; onDestroyView removes them using the same storyActionViews() call.
        focusManager?.apply {
            onUpKey = null
            onDownKey = null
            onLeftKey = LeftKeyHandler(this@StoryFragment)
            onRightKey = RightKeyHandler(this@StoryFragment)
            addItems(storyActionViews())
            KeyboardFocusManager.disableFocus(binding!!.root)
        }

        // The view model observes the view lifecycle here and the fragment lifecycle further down.
        // A LifecycleRegistry ignores an observer that is already registered, so repeated
        // onViewCreated calls do not add it twice to the fragment lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(storyPageViewModel)
        val story = storyPageViewModel.storyState.story
        // The adapter gets the scope id of the player component, which must be a
        // StorytellerComponentImpl or this cast throws.
        storyPagerAdapter = StoryPageAdapter(
            (playerComponent as StorytellerComponentImpl).scopeId,
            storyId,
            playbackMode,
            this
        )

        // Keep the pager's inner view from taking focus
        pagePager.getChildAt(0)?.isFocusable = false
        pagePager.getChildAt(0)?.isFocusableInTouchMode = false

        // Title and subtitle use the primary white, and the timestamp uses the dimmer tertiary
        // white.
        val titleColor = theme.colors.white.primary
        val timeColor = theme.colors.white.tertiary
        with(binding!!) {
            val views = listOf(headerTitle, headerSubTitle)
            val buttons = actionBtn
            buttons.setTextColor(theme.buttons.textColor)
            TextStyler.applyFont(buttons, theme.font)
            buttons.setBackgroundColor(theme.buttons.backgroundColor)
            // The theme's corner radius is in dp and is converted to pixels before it is applied.
            buttons.applyRoundedOutline(DimensionUtils.dp(theme.buttons.cornerRadius, requireContext()))
            for (textView in views) {
                textView.setTextColor(titleColor)
                TextStyler.applyFont(textView, theme.font)
            }
            val timestamp = listOf(headerTimestamp)
            for (textView in timestamp) {
                textView.setTextColor(timeColor)
                TextStyler.applyFont(textView, theme.font)
            }
        }
        with(binding!!) {
            // A single delegate instance serves both tap edges.
            val edgeDelegate = AccessibilityCloseDelegate(this@StoryFragment)
            leftEdge.accessibilityDelegate = edgeDelegate
            rightEdge.accessibilityDelegate = edgeDelegate
        }
        binding!!.actionBtn.setOnClickListener { onRetryClick(it) }

        // ViewPager2 setup
        val pager = pagePager
        pager.applyRoundedOutline(null)
        pager.adapter = storyPagerAdapter
        // Swiping is off, so the user cannot change pages by dragging; page changes are made in
        // code, through setCurrentPage.
        pager.isUserInputEnabled = false
        // Keeps one page built on each side of the current one, so the next or previous page is
        // ready before a move.
        pager.offscreenPageLimit = 1

        // The adapter must hold the pages before the first setCurrentPage, because setCurrentPage
        // indexes the same list.
        val pages = storyPageViewModel.storyState.pages.value
        storyPagerAdapter?.setPages(pages)
        // If the current page is not in the list, indexOf gives -1 and setCurrentPage returns at
        // once, leaving the pager on item 0. It also returns early while paused.
        val initSection = pages.indexOf(storyPageViewModel.storyState.currentPage.value)
        setCurrentPage(initSection, isInitialLoad = true)

        // The callback is registered after the initial positioning, so it is not told about that
        // first move.
        pagePager.registerOnPageChangeCallback(pageChangeCallback)

        with(binding!!) {
            closeBtn.setOnClickListener { onCloseClick(it) }
            searchBtn.setOnClickListener { onSearchClick(it) }
        }
        // Flows launched in viewLifecycleOwner.lifecycleScope are cancelled when the view is
        // destroyed, so none of them touch a cleared binding.
        storyPageViewModel.pageEvents().onEach(
            PageEventCollector(this@StoryFragment)
        ).launchIn(viewLifecycleOwner.lifecycleScope)

        ButtonViews.setIcon(binding!!.closeBtn, theme.player.icons.close)

        lifecycle.addObserver(storyPageViewModel)

        storyPageViewModel.pagerEvents.events.onEach(
            InAppLinkEventCollector(this@StoryFragment)
        ).launchIn(viewLifecycleOwner.lifecycleScope)

        storyPageViewModel.visibilityState.onEach(
            PageChangeCollector(this@StoryFragment)
        ).launchIn(viewLifecycleOwner.lifecycleScope)

        storyPageViewModel.subtitleState.onEach(
            SubtitleStateCollector(this@StoryFragment)
        ).launchIn(viewLifecycleOwner.lifecycleScope)

        logger.log("ke: Lifecycle onViewCreated", "Storyteller")

        storiesDataModel.activeStory.onEach {
            StoryProgressResetter(it, this@StoryFragment).resetIfStoryChanged()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // combine emits only after each of the three flows has emitted at least once, and then
        // again on every later emission of any of them, passing the latest values to
        // StoryStateCombiner.
        combine(
            PlaybackStateFlow(storyPagerViewModel.paused),
            PausedFlow(storyPageViewModel.pausedState),
            storyPageViewModel.storyState.pages,
            StoryStateCombiner(this@StoryFragment)
        ).launchIn(viewLifecycleOwner.lifecycleScope)

        // Only non-null active stories reach the combiner, paired with the latest current page.
        StoryUpdatesFlow(storyPageViewModel.storyPagerRepository.activeStory.filterNotNull(), this@StoryFragment)
            .combine(storyPageViewModel.storyState.currentPage, PageStateCombiner(this@StoryFragment))
            .launchIn(viewLifecycleOwner.lifecycleScope)

        storyPageViewModel.pageFlow.onEach(
            ActionButtonVisibilityUpdater(this@StoryFragment)
        ).launchIn(viewLifecycleOwner.lifecycleScope)

        pageAutoAdvanceJob?.cancel()
        // The replacement collector is stored so the next onViewCreated can cancel it.
        pageAutoAdvanceJob = gestureHandler.events
            .onEach(StoryEventHandler(this@StoryFragment))
            .launchIn(lifecycleScope)

        val state = Lifecycle.State.RESUMED
        // Both launchers below get the same RESUMED state and this fragment.
        viewLifecycleOwner.lifecycleScope.launch(block = ResumedStateLauncher(this, state, this))
        // The navigator's page requests for this story move its page pager while it is on screen.
        viewLifecycleOwner.lifecycleScope.launch { PageRequestLifecycleCollector(this@StoryFragment, state, this@StoryFragment).collect() }

        // This visibility was already set by the bindPageState inside the initial setCurrentPage,
        // unless that call returned early, in which case the layout's own value applies.
        if (binding!!.headerProfileImage.isVisible) {
            loadingManager.loadImage(binding!!.headerProfileImage, story.profilePictureUri, isCircular = true)
        }

        // Binds the current page again, which also covers the case where setCurrentPage returned
        // early because the page was missing or playback was paused.
        bindPageState(story, storyPageViewModel.storyState.currentPage.value)
    }

    /**
     * Sets up the header and chrome for one page. A null page resets the progress bar and header
     * text, but leaves the action button and the page-type layout as they were. Page count is read
     * from the view model's story, while title, live and ad flags come from the story argument.
     */
    fun bindPageState(
        story: Story,
        page: Page?
    ) {
        with(binding!!) {
            // Header
            indicator.setProgress(0f)
            // Ad pages show a single segment at index 0. A regular page with originalIndex 2 in a
            // five-page story shows section 2 of 5.
            indicator.setSection(if (page == null || page.isAd) 0 else page.originalIndex)
            indicator.setPageCount(if (page?.isAd == true) 1 else storyPageViewModel.storyState.story.pageCount)

            headerTitle.text = if (page?.isAd == true) {
                page.advertiserName
            } else {
                story.titles.longDisplay
            }
            headerTitle.contentDescription = headerTitle.text
            // Player actions are hidden only on ad pages.
            playerActions.isGone = page?.isAd == true
            page?.let {
                actionBtn.isVisible =
                    it.hasActionableLink()
                actionBtn.text = it.swipeUpText
            }

            // LIVE button logic
            val showStoryIcon = !story.isAd && page?.isAd != true
            val isLive = story.isLive && showStoryIcon
            headerProfileImage.isVisible = theme.player.showStoryIcon && showStoryIcon
            // Round the ad badge into a pill shape based on its measured height
            with(adIndicator) {
                // Measuring with UNSPECIFIED gives the badge its natural height before layout has
                // run. All eight radii (x and y for each of the four corners) are set to that
                // height, so a 24 px badge gets 24 px radii.
                val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                measure(unspecified, unspecified)
                background?.let {
                    if (it is GradientDrawable) {
                        it.setCornerRadii(FloatArray(8) { measuredHeight.toFloat() })
                    }
                }
            }
            // The native ad branch below hides the badge again even when this line shows it.
            adIndicator.isVisible = story.isAd || page?.isAd == true
            liveContainer.isVisible = isLive
            // The compose content is set again on every bind.
            liveContainer.setContent {
                LiveIndicatorContent(this@StoryFragment)
            }

            // Search is hidden on ad pages, on the empty page and when the scope already carries a search input
            searchBtn.isVisible =
                page != null &&
                        !page.isAd &&
                        !storyPageViewModel.storyState.story.isAd &&
                        (storyScopeId as? SearchScope)?.searchInput == null &&
                        searchEnabled &&
                        page != Page.EMPTY
            // Three layouts follow: native ad, banner ad and regular. A null page matches none of
            // them, so the previous layout stays.
            if (page != null) {
                // Native ads take the full card: the guideline end goes to 0, the card uses the
                // wider 7.9:16 ratio, the header, badge, gradient and action group are hidden, and
                // the tap edges are hidden too.
                if (page.isAd && page.isNativeAd) {
                    adIndicator.isVisible = false
                    hintGradientTop.isVisible = false
                    headerTitle.isVisible = false
                    val guideLineCardBottom: Guideline? = root.findViewById(R.id.storyteller_storyFragment_guideLine_cardBottom)
                    guideLineCardBottom?.setGuidelineEnd(0)
                    val cardContainer = root.findViewById<ConstraintLayout>(R.id.storyteller_storyFragment_cardView_Container)
                    cardContainer?.let { container ->
                        val cardParams = container.layoutParams as ConstraintLayout.LayoutParams
                        cardParams.dimensionRatio = "7.9:16"
                        container.layoutParams = cardParams
                    }
                    leftEdge.isVisible = false
                    rightEdge.isVisible = false
                    actionGroup.isVisible = false
                    // Assigning layoutParams back to the view makes it lay out again with the new
                    // MATCH_PARENT height.
                    with(pagePager) {
                        layoutParams.apply {
                            height = ViewGroup.LayoutParams.MATCH_PARENT
                            pagePager.layoutParams = layoutParams
                        }
                    }
                } else if (page.isBannerAd) {
                    adIndicator.isVisible = true
                    hintGradientTop.isVisible = true
                    headerTitle.isVisible = false
                    val guideLineCardBottom: Guideline? = root.findViewById(R.id.storyteller_storyFragment_guideLine_cardBottom)
                    guideLineCardBottom?.setGuidelineEnd(0)
                    val cardContainer = root.findViewById<ConstraintLayout>(R.id.storyteller_storyFragment_cardView_Container)
                    cardContainer?.let { container ->
                        val cardParams = container.layoutParams as ConstraintLayout.LayoutParams
                        cardParams.dimensionRatio = "7.9:16"
                        container.layoutParams = cardParams
                    }
                    leftEdge.isVisible = true
                    rightEdge.isVisible = true
                    actionGroup.isVisible = false
                    with(pagePager) {
                        layoutParams.apply {
                            height = ViewGroup.LayoutParams.MATCH_PARENT
                            pagePager.layoutParams = layoutParams
                        }
                    }
                } else {
                    hintGradientTop.isVisible = true
                    headerGroup.isVisible = true
                    headerTitle.isVisible = true
                    val cardContainer = root.findViewById<ConstraintLayout>(R.id.storyteller_storyFragment_cardView_Container)
                    cardContainer?.let { container ->
                        val cardParams = container.layoutParams as ConstraintLayout.LayoutParams
                        cardParams.dimensionRatio = "9:16"
                        container.layoutParams = cardParams
                    }
                    leftEdge.isVisible = true
                    rightEdge.isVisible = true
                    val guideLineCardBottom: Guideline? = root.findViewById(R.id.storyteller_storyFragment_guideLine_cardBottom)
                    guideLineCardBottom?.setGuidelineEnd(resources.getDimensionPixelSize(R.dimen.storyteller_story_tablet_marginBottom))
                    actionGroup.isVisible = true
                    with(pagePager) {
                        // The first non-zero pager height seen on a regular page is remembered,
                        // because ad pages later replace it with MATCH_PARENT. For example, if it
                        // records 1500 px, a regular page after an ad page gets 1500 px back.
                        // While the height is still 0 (before layout), nothing is recorded and the
                        // height is left alone.
                        if (this.height != 0 && measuredActionGroupHeight == 0) {
                            measuredActionGroupHeight = this.height
                        }
                        val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
                        if (measuredActionGroupHeight != 0) {
                            layoutParams.height = measuredActionGroupHeight
                        }
                        this.layoutParams = layoutParams
                        this.requestLayout()
                    }
                }
            }
        }
    }

    /**
     * Dimension resources can differ per configuration, so the bottom guideline and the progress
     * bar margins are read again and applied, whatever page type is showing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        with(resources) {
            val tabBottom = getDimensionPixelSize(R.dimen.storyteller_story_tablet_marginBottom)
            binding!!.guideLineCardBottom?.setGuidelineEnd(tabBottom)
            val margin = getDimensionPixelSize(R.dimen.storyteller_story_tablet_progress_margin)
            val params = binding!!.indicator.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(margin, margin, margin, margin)
        }
    }

    /**
     * Only logs the lifecycle step with the story id.
     */
    override fun onResume() {
        super.onResume()
        logger.log("ke: Lifecycle onResume, storyId = $storyId", "Storyteller")
    }

    override fun onPause() {
        super.onPause()
        logger.log("ke Lifecycle: onPause, storyId = $storyId", "Storyteller")
    }

    /**
     * Focus items are removed first, because storyActionViews needs the binding. The callback is
     * unregistered, the pager recycled and the scope handle released, all before the binding is
     * cleared, because pagePager reads binding!!.
     */
    override fun onDestroyView() {
        focusManager?.removeItems(storyActionViews())
        super.onDestroyView()
        pagePager.unregisterOnPageChangeCallback(pageChangeCallback)
        binding!!.pagePager.recycle()
        dataSourceManagerProvider.get().release(scopeHandle)
        binding = null
        // The adapter may outlive the view, so it is emptied of pages after the view is gone.
        storyPagerAdapter?.setPages(emptyList())
    }

    /**
     * Inflates without attaching to the parent and looks up each view the binding needs.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View {
        val view = inflater.inflate(R.layout.storyteller_fragment_story, parent, false)
        // Id of the required view currently being looked up, reported if it is missing
        var missingId = R.id.storyteller_storyFragment_actionBtn
        // A required lookup that returns null leaves the labelled block through return@bind and
        // falls through to the throw. The card view, its container and the bottom guideline are
        // looked up without that check, so they are optional.
        run bind@{
            val actionBtn = ViewBindings.findChildViewById<AppCompatButton>(view, missingId) ?: return@bind
            missingId = R.id.storyteller_storyFragment_actionGroup
            val actionGroup = ViewBindings.findChildViewById<LinearLayoutCompat>(view, missingId) ?: return@bind
            missingId = R.id.storyteller_storyFragment_adIndicator
            val adIndicator = ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@bind
            ViewBindings.findChildViewById<CardView>(view, R.id.storyteller_storyFragment_cardView)
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.storyteller_storyFragment_cardView_Container)
            missingId = R.id.storyteller_storyFragment_closeBtn
            val closeBtn = ViewBindings.findChildViewById<AppCompatImageButton>(view, missingId) ?: return@bind
            // The layout root must be a CloseInterceptingFrameLayout, or this cast throws
            // ClassCastException.
            val root = view as CloseInterceptingFrameLayout
            val guideLineCardBottom = ViewBindings.findChildViewById<Guideline>(
                view,
                R.id.storyteller_storyFragment_guideLine_cardBottom
            )
            missingId = R.id.storyteller_storyFragment_headerGroup
            val headerGroup = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@bind
            missingId = R.id.storyteller_storyFragment_header_profileImage
            val headerProfileImage = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
            missingId = R.id.storyteller_storyFragment_header_subTitle
            val headerSubTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
            missingId = R.id.storyteller_storyFragment_header_timestamp
            val headerTimestamp = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
            missingId = R.id.storyteller_storyFragment_header_title
            val headerTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
            missingId = R.id.storyteller_storyFragment_header_titleGroup
            // The title group is required to exist even though the result is not kept.
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.storyteller_storyFragment_hintGradient_top
            val hintGradientTop = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
            missingId = R.id.storyteller_storyFragment_indicator
            val indicator = ViewBindings.findChildViewById<StoryProgressBar>(view, missingId) ?: return@bind
            missingId = R.id.storyteller_storyFragment_leftEdge
            val leftEdge = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
            missingId = R.id.storyteller_storyFragment_liveContainer
            val liveContainer = ViewBindings.findChildViewById<ComposeView>(view, missingId) ?: return@bind
            missingId = R.id.storyteller_storyFragment_overlayGroup
            val overlayGroup = ViewBindings.findChildViewById<Group>(view, missingId) ?: return@bind
            missingId = R.id.storyteller_story_fragment_page_pager
            val pager = ViewBindings.findChildViewById<ViewPager2>(view, missingId) ?: return@bind
            missingId = R.id.storyteller_storyFragment_player_actions
            val playerActions = ViewBindings.findChildViewById<ComposeView>(view, missingId) ?: return@bind
            missingId = R.id.storyteller_storyFragment_rightEdge
            val rightEdge = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
            missingId = R.id.storyteller_storyFragment_searchBtn
            val searchBtn = ViewBindings.findChildViewById<AppCompatImageButton>(view, missingId) ?: return@bind
            binding = StoryFragmentBinding(
                root, actionBtn, actionGroup, adIndicator, closeBtn,
                guideLineCardBottom, headerGroup, headerProfileImage, headerSubTitle, headerTimestamp,
                headerTitle, hintGradientTop, indicator, leftEdge, liveContainer, overlayGroup,
                pager, playerActions, rightEdge, searchBtn
            )
            playerActions.setOnClickListener(SharePageClickListener(this))
            // The composition is disposed when the view tree's lifecycle is destroyed, in step
            // with the fragment's view.
            playerActions.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            playerActions.setContent {
                PlayerActionsContent(this@StoryFragment)
            }
            // Returns from onCreateView itself from inside the inline run block, so the throw runs
            // only when a lookup failed.
            return binding!!.root
        }
        // Reached only from a failed lookup; the message has the form "Missing required view with
        // ID: " followed by the resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onCreate(bundle: Bundle?) {
        // Reading the delegated property creates the view model before super.onCreate runs. Both
        // branches then call super.onCreate in the same way.
        storyPageViewModel
        if (requireActivity().isFinishing) {
            super.onCreate(bundle)
            return
        }
        super.onCreate(bundle)
    }

    /**
     * The gesture handler's result decides whether the touch is consumed.
     */
    override fun onTouch(view: View?, event: MotionEvent): Boolean = gestureHandler.handleTouch(event)

    /**
     * Synchronized on the fragment, so concurrent calls run one at a time. Out-of-range targets
     * are ignored: with 4 pages, 4 or -1 returns at once, and so does an empty list. Any target is
     * also ignored while paused.
     */
    @Synchronized
    fun setCurrentPage(page: Int, isInitialLoad: Boolean) {
        val pages = storyPageViewModel.storyState.pages.value
        if (page >= pages.size || page < 0 || storyPageViewModel.pausedState.value) return
        // This is the page the pager shows before the move.
        val currentPage: Page = pages[pagePager.currentItem]
        val newPage: Page = pages[page]
        // Only a move that leaves or enters an ad page, and is not the initial load, animates.
        // Going from a regular page at index 2 to an ad at 3 uses zoomOut with a smooth scroll.
        // Going from regular page 1 to 2 swaps in zoomIn and jumps without animation.
        val hasEntryAnimation = !isInitialLoad && (currentPage.isAd || newPage.isAd)
        // The header is bound before the pager moves, so it shows the new page even if the move
        // below throws.
        bindPageState(storyPageViewModel.storyState.story, newPage)
        binding!!.indicator.hidePauseIndicator = true
        try {
            if (hasEntryAnimation) {
                pagePager.setPageTransformer(zoomOutTransformer)
                ViewPagerScroller.smoothScrollTo(pagePager, page)
            } else {
                pagePager.setPageTransformer(null)
                pagePager.setPageTransformer(zoomInTransformer)
                pagePager.setCurrentItem(page, false)
            }
        } catch (ex: IllegalStateException) {
            logger.logError("ke: internalSetCurrentItem", ex, "Storyteller")
        }
    }

    /**
     * Builds a new list of wrappers on each call from the four action buttons; it needs a live
     * binding.
     */
    fun storyActionViews() = listOf<View>(
        binding!!.searchBtn,
        binding!!.closeBtn,
        binding!!.playerActions,
        binding!!.actionBtn
    ).mapTo(ArrayList()) { ButtonViews.from(it) }

    /**
     * Closes the whole story viewer with the close-button reason.
     */
    private fun onCloseClick(view: View) {
        val viewModel = storyPagerViewModel
        val reason = ClosedReason.CLOSE_BUTTON_TAPPED
        requireActivity().findViewById<View>(R.id.storyteller_storyPager_root)
        viewModel.closeStories(true, reason)
    }

    /**
     * Opens search from the player. It builds an empty stories search scope, gives that scope's
     * container the current UI theme, unbinds the player from its owner, and then launches the
     * search activity. The launch arguments carry the story, its index, the current page and its
     * position, the categories and the story's read state.
     */
    private fun onSearchClick(view: View) {
        val scope = SearchScope(
            searchInput = SearchInput.empty,
            isForStories = true,
        )
        (dataSourceManagerProvider.get().containerOf(scope, scopeHandle) as StorytellerComponentImpl)
            .loader.uiTheme = themeProvider.uiTheme
        StorytellerPlayerBase.unbind(storytellerPlayer, findPlayerOwner())
        val viewModel = storyPageViewModel
        val story = viewModel.storyState.story
        SearchActivity.launch(
            requireContext(),
            SearchFrom.STORIES_PLAYER,
            scope,
            StoryLaunchArgs(
                story,
                viewModel.storyPagerRepository.getStoryIndex(story),
                viewModel.storyState.currentPage.value,
                viewModel.storyState.pages.value.indexOf(viewModel.storyState.currentPage.value),
                viewModel.storyPager.dataSource.categories,
                viewModel.storyPagerRepository.isStoryRead(viewModel.storyState.story),
            )
        )
    }

    /**
     * The action button delegates to the view model's performAction.
     */
    private fun onRetryClick(view: View) {
        storyPageViewModel.performAction()
    }

    companion object {
        /**
         * Used to name this fragment's scopeHandle.
         */
        private const val TAG = "StoryFragment"
    }
}
