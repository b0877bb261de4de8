/*
 * Shows the clips of one scope as a vertical ViewPager2 with a header, a close button, a search
 * button and optional hardware-keyboard navigation. The create factory packs its settings into the
 * arguments bundle, and lazy fields read them back. The clips controller and the scope containers
 * come from the clips controller manager, keyed by the scope plus a handle made for each fragment
 * instance. onDestroy releases them through that same handle. The view model is built from those
 * containers; onViewCreated then collects its flows to fill the adapter, move the pager and redraw
 * the header. onCreate must run first, because it assigns the lateinit services that onCreateView
 * and the later callbacks use.
 */
package com.torsano.pager

import com.torsano.ui.pager.ClipPagerViewModel

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import coil.request.Disposable
import com.torsano.R
import com.torsano.Storyteller
import com.torsano.ads.ScopeHandle
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope
import com.torsano.ads3.AdContextSource
import com.torsano.clip.SearchInput
import com.torsano.common.ClipNavigationListener
import com.torsano.loading.ImageLoadListener
import com.torsano.loading.LoadingManager
import com.torsano.common.PagerHost
import com.torsano.config.ScopeComponent
import com.torsano.navigation.ScreenEventBus
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import com.torsano.activity.ButtonViews
import com.torsano.activity.TextStyler
import com.torsano.debug.DebugTools
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.entities.SearchFrom
import com.torsano.embeddedclips.TimestampHolder
import com.torsano.focus.KeyboardFocusManager
import com.torsano.focus.KeyboardHelperOwner
import com.torsano.logging.LoggingService
import com.torsano.parcel.Clip
import com.torsano.playerui.PlaybackOwner
import com.torsano.playerui.PtrLevelProvider
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.playerui.applyRoundedOutline
import com.torsano.poll.ActivityPagerBinding
import com.torsano.poll.ClipHeaderBinding
import com.torsano.settings.ThemeProvider
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType
import com.torsano.ui.list.clips.StorytellerClipsControllerManager
import com.torsano.ui.pager.ClipPagerActivity
import com.torsano.ui.pager.StorytellerClipsFragment
import com.torsano.ui.search.SearchActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * As PagerHost, provideViewModel returns this fragment's single ClipPagerViewModel whatever class
 * is asked for, so a caller asking for another type gets a ClassCastException at its use site.
 */
class ClipPagerFragment : Fragment(), PagerHost, PlaybackOwner, KeyboardHelperOwner {

    /**
     * These lateinit services are assigned in onCreate from the app graph, and reading any of them
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var clipPagerHelper: ClipPagerHelper

    lateinit var debugTools: DebugTools

    lateinit var loadingManager: LoadingManager

    internal lateinit var storytellerPlayer: StorytellerPlayerBase

    lateinit var adsContextProvider: AdContextSource

    lateinit var loggingService: LoggingService

    private var currentClipState: Clip? = null

    /**
     * A handle created once for each fragment instance. Together with clipData it keys the
     * controller and the containers in the manager, so two pagers on the same scope get separate
     * entries.
     */
    private val instanceArgs: ScopeHandle by lazy { ScopeHandle() }

    /**
     * In onViewCreated this picks between postponing the fragment's own enter transition and
     * following the activity's pendingFlow.
     */
    private val isActivityTransition: Boolean by lazy {
        requireArguments().getBoolean(ARGUMENT_ACTIVITY_TRANSITION)
    }

    private val embeddedPageType: EmbeddedClipsPageType by lazy {
        // The cast throws if the argument is missing. create always puts it, and its first read
        // happens in onCreate.
        requireArguments().getParcelable<EmbeddedClipsPageType>(ARGUMENT_PAGE_TYPE) as EmbeddedClipsPageType
    }

    private val collectionId: String? by lazy { requireArguments().getString(ARGUMENT_COLLECTION_ID) }

    private val hideHeaderTitle: Boolean by lazy { requireArguments().getBoolean(ARGUMENT_HIDE_TITLE) }

    private val categoryId: String? by lazy { requireArguments().getString(ARGUMENT_CATEGORY_ID) }

    /**
     * Defaults to false. It chooses the layout, the close button's visibility and the adapter
     * flags, and it decides whether onDestroyView records viewed clips.
     */
    private val isEmbedded: Boolean by lazy {
        requireArguments().getBoolean(ARGUMENT_EMBEDDED, false)
    }

    private val initialClipId: String? by lazy { requireArguments().getString(ARGUMENT_CLIP_ID) }

    private val timestampHolder by lazy { TimestampHolder() }

    /**
     * The close button, and the adapter's backEnabled, are on only in embedded mode.
     */
    private val isCloseVisible: Boolean by lazy {
        isEmbedded
    }

    private val clipsControllerManager: StorytellerClipsControllerManager by lazy {
        (ComponentHolder.get() as StorytellerComponent).clipsControllerManager.get()
    }

    /**
     * Keyed by scope and instance handle, like the containers below. bindHeader reads its
     * titleDrawable, and the default onPageChanged opens the initial clip through it.
     */
    private val clipsController by lazy {
        clipsControllerManager.controllerOf(clipData, instanceArgs)
    }

    private val clipData: ScopeId by lazy {
        // The scope is required, and the !! throws NullPointerException on first use if the bundle
        // lacks it.
        requireArguments().getParcelable<ScopeId>(ARGUMENT_SCOPE_ID)!!
    }

    private val sourceName: String? by lazy { requireArguments().getString(ARGUMENT_SOURCE) }

    private val pageTitle: String? by lazy { requireArguments().getString(ARGUMENT_TITLE) }

    /**
     * settingsContainer is cast to ScopeComponent for configLazy and to StorytellerComponentImpl
     * for the search setting; themeManagerContainer supplies the theme loader.
     */
    private val settingsContainer by lazy {
        clipsControllerManager.containerOf(clipData, instanceArgs)
    }

    private val themeManagerContainer by lazy {
        clipsControllerManager.containerOf(clipData, instanceArgs)
    }

    /** The clip pager's part of the graph: the app graph's screen event bus and io scope. */
    @Suppress("UNCHECKED_CAST")
    internal val viewModelFactory: ClipPagerComponent by lazy {
        // The graph's providers are cast to the exact Provider types that the component's
        // Dependencies expect.
        val component = ComponentHolder.get() as StorytellerComponent
        ClipPagerComponentImpl(
            ClipPagerComponentImpl.Dependencies(
                component.screenEventBusProvider as Provider<ScreenEventBus>,
                component.coroutineScopeProvider as Provider<CoroutineScope>,
            )
        )
    }

    /** The scope's container, which the view model reads its clip feed from. */
    internal val configLazy: Lazy<ScopeComponent> = lazy { settingsContainer as ScopeComponent }

    /** Handed to the view model factory, which keeps no use of it: the pager plays its clips as they come. */
    internal val clipsAutoPlay: Lazy<Boolean> = lazy { true }

    /**
     * Builds a new factory on every call. viewModels invokes it only when this fragment's store
     * has no ClipPagerViewModel yet.
     */
    private fun ClipsViewModelFactory(): ClipPagerViewModelFactory = ClipPagerViewModelFactoryProvider(this)()

    /**
     * The first read is in onCreate, through addObserver, so the factory's lazies such as
     * viewModelFactory and configLazy resolve at that point.
     */
    internal val viewModel by viewModels<ClipPagerViewModel> { ClipsViewModelFactory() }

    private val clipState: Clip
        get() = viewModel.clip.value

    internal val pager: ViewPager2
        get() = binding.storytellerStoryPager

    /**
     * Null when the parent is not a StorytellerClipsFragment, and then no top inset is applied to
     * the header.
     */
    private val parentClipsFragment: StorytellerClipsFragment?
        get() = parentFragment as? StorytellerClipsFragment

    private val themeManager: ThemeProvider get() = (themeManagerContainer as StorytellerComponentImpl).loader

    private val headerImage: AppCompatImageView get() = binding.storytellerClipFragmentHeaderImage

    private val headerTitle: AppCompatTextView get() = binding.storytellerClipFragmentHeaderTitle

    /**
     * A missing settings object counts as search disabled.
     */
    private val isSettingSearchEnabled: Boolean
        get() = (settingsContainer as StorytellerComponentImpl).component.settingsHolderProvider.get().get()?.enableSearch ?: false

    private var loadJob: Job? = null

    /**
     * Non-null only after setupKeyboardHelper has run with a QWERTY keyboard or with an earlier
     * helper. It is cleared when the keyboard goes away and in onDestroy.
     */
    private var keyboardHelper: KeyboardFocusManager? = null

    private var isAnimating = false

    private var isFirstResume = true

    /**
     * Set when the onPageChanged job finishes, which also happens when the job is cancelled with
     * the view.
     */
    private var isPageLoaded = false

    internal lateinit var clipPagerAdapter: ClipPagerAdapter

    /**
     * The last header image load, kept so the next bindHeader call can dispose it.
     */
    private var imageRequest: Disposable? = null

    /** The first page load: opens the clip the pager was started on (its feed loads, that clip becomes current). */
    var onPageChanged: suspend () -> Unit = { clipsController.openClipFlow(initialClipId) }

    /**
     * One instance serves every view this fragment creates, so the unregister-then-register in
     * onCreateView never leaves two registrations on a pager.
     */
    private val pageChangeCallback by lazy { ClipPageChangeCallback(this) }

    // Keeps the keyboard focus on the root while the helper is active
    private val focusChangeListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
        val currentBinding = _binding ?: return@OnGlobalFocusChangeListener
        // Does nothing when focus lands on the root or the root already holds it; otherwise focus
        // is pulled back. Once _binding is null the listener returns early.
        if (newFocus != currentBinding.root && !currentBinding.root.isFocused) {
            currentBinding.root.requestFocus()
        }
    }

    /**
     * Null outside the view lifecycle, so binding throws NullPointerException before onCreateView
     * or after onDestroyView.
     */
    private var _binding: ClipHeaderBinding? = null

    internal val binding get() = _binding!!

    /**
     * An existing helper gets its focus cleared and is reused with the current root. A new one is
     * built only when a QWERTY keyboard is attached.
     */
    private fun setupKeyboardHelper() {
        val existingHelper = keyboardHelper
        if (existingHelper != null) {
            existingHelper.clearFocus()
            // With an existing helper but no view, for example on a configuration change after
            // onDestroyView, only the focus is cleared.
            if (_binding == null) return
        }

        val keyboard = resources.configuration.keyboard
        // An existing helper is reused whatever the keyboard is; a new one needs a QWERTY
        // keyboard.
        if (existingHelper != null || keyboard == Configuration.KEYBOARD_QWERTY) {
            val rootView: ViewGroup = requireActivity().window.decorView
                .findViewById(android.R.id.content)
            val helper = existingHelper ?: KeyboardFocusManager(rootView)
            // Focus is turned off for the activity's content tree and for this root, then turned
            // back on for the root alone, so keys arrive at the root's key listener.
            KeyboardFocusManager.disableFocus(rootView)
            KeyboardFocusManager.disableFocus(binding.root)
            keyboardHelper = helper
            binding.root.isFocusable = true
            binding.root.isFocusableInTouchMode = true
            binding.root.requestFocus()

            // Restore focus to the root after it moves elsewhere
            binding.root.viewTreeObserver.removeOnGlobalFocusChangeListener(focusChangeListener)
            binding.root.viewTreeObserver.addOnGlobalFocusChangeListener(focusChangeListener)

            // Global key event handling
            binding.root.setOnKeyListener { _, _, event ->
                keyboardHelper?.handleKeyEvent(event) ?: false
            }
        }
    }

    override fun getKeyboardHelper(): KeyboardFocusManager? 
    {
        return keyboardHelper
    }

    override fun <T : ViewModel> provideViewModel(type: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }

    /**
     * When the keyboard changes to QWERTY the helper is set up or reused. Any other keyboard drops
     * it, which makes the key listener return false.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.keyboard == Configuration.KEYBOARD_QWERTY) {
            setupKeyboardHelper()
        }
        else
        {
            keyboardHelper?.clearFocus()
            keyboardHelper = null
        }
    }

    /**
     * The services are resolved before super.onCreate so they exist before any later lifecycle
     * callback runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val component = ComponentHolder.get() as StorytellerComponent
        clipPagerHelper = component.clipPagerHelperProvider.get()
        debugTools = component.debugToolsProvider.get() as DebugTools
        loadingManager = component.loadingManagerProvider.get() as LoadingManager
        storytellerPlayer = component.storytellerPlayerProvider.get() as StorytellerPlayerBase
        adsContextProvider = component.adContextSourceProvider.get() as AdContextSource
        loggingService = component.loggingServiceProvider.get() as LoggingService
        component.scopeContainerManagerProvider.get()

        // ✅ Add the ViewModel as a LifecycleObserver
        lifecycle.addObserver(viewModel)

        // The page type and category come from the arguments and reach the view model before the
        // view exists.
        viewModel.pageType.value = embeddedPageType
        viewModel.categoryId.value = categoryId
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        loggingService.info(
            "creating view for ClipPagerFragment isEmbedded=$isEmbedded",
            "Storyteller"
        )

        // First set up adapter
        clipPagerAdapter = ClipPagerAdapter(
            scope = clipData,
            backEnabled = isCloseVisible,
            embedded = isEmbedded,
            fragment = this
        )

        // Inflate correct binding
        val innerView: ViewBinding = when {
            // The embedded layout binds straight to ClipHeaderBinding, and the activity layout
            // inflates through ActivityPagerBinding.
            isEmbedded -> {
                val view =
                    inflater.inflate(R.layout.storyteller_fragment_pager_embedded, container, false)
                ClipHeaderBinding.bind(view)
            }

            else -> {
                ActivityPagerBinding.inflate(inflater, container, false)
            }
        }

        // Bind common layout
        _binding = ClipHeaderBinding.bind(innerView.root)

        // Runs after _binding is set, because the setup uses binding.root.
        setupKeyboardHelper()

        // All ViewBinding instances share view IDs like storytellerStoryPager, so casting
        // ensures consistent access to them.
        binding.storytellerStoryPagerPlaycard.applyRoundedOutline(null)
        binding.storytellerStoryPagerPlaycard.transitionName = "STORYTELLER_ANIMATION_OPTIONS"

        // added debug tools
        debugTools.attach(
            binding.storytellerStoryPagerContainer,
            viewModel,
            pager,
            viewLifecycleOwner.lifecycleScope
        )

        // Each non-null inset becomes the header container's top margin, so an inset of 48 gives
        // topMargin 48. Null values are skipped, and the collection stops with the view.
        parentClipsFragment?.topInsetFlow?.onEach { topInset ->
            topInset?.let {
                with(binding.storytellerClipFragmentClipHeaderContainer) {
                    updateLayoutParams<MarginLayoutParams> {
                        topMargin = it
                    }
                }
            }
        }?.launchIn(viewLifecycleOwner.lifecycleScope)

        binding.storytellerClipFragmentCloseBtn.visibility =
            if (isCloseVisible) View.VISIBLE else View.GONE

        // setup pager
        with(binding.storytellerStoryPager) {
            // With saving disabled the pager restores no position of its own. Its position comes
            // only from the view model's pagerFlow and currentIndex.
            isSaveFromParentEnabled = false
            isSaveEnabled = false
            adapter = clipPagerAdapter
            orientation = ViewPager2.ORIENTATION_VERTICAL
            // Keeps one page bound on each side of the current one.
            offscreenPageLimit = 1
            setPageTransformer(PagerPageTransformer())
            unregisterOnPageChangeCallback(pageChangeCallback)
            registerOnPageChangeCallback(pageChangeCallback)
        }

        // The search button stays only when search is enabled and this scope has no search target yet
        if (!isSettingSearchEnabled || (clipData as? SearchScope)?.searchInput != null) {
            binding.storytellerClipFragmentSearchBtn.visibility = View.GONE
        }

        binding.storytellerClipFragmentHeaderTitle.apply {
            setTextColor(themeManager.activeTheme(requireContext()).colors.white.primary)
            TextStyler.applyFont(this, themeManager.activeTheme(requireContext()).font)
        }

        ButtonViews.setTint(binding.storytellerStoryPagerProgressBar, themeManager.activeTheme(requireContext()).colors.primary)

        //Set header alpha to 0f when pager pulls to refresh
        val ptrLevelProvider = parentFragment as? PtrLevelProvider

        // Maps the pull offset to header alpha. Offsets of 0 or less give 1, offsets of 100 or
        // more give 0, and 40 gives 1 - 0.4 = 0.6.
        ptrLevelProvider?.ptrLevel?.onEach { vOff ->
            binding.storytellerClipFragmentClipHeaderContainer.alpha = when {
                vOff <= 0 -> 1f
                vOff >= 100 -> 0f
                else -> 1 - (vOff / 100f)
            }
        }?.launchIn(viewLifecycleOwner.lifecycleScope)

        return binding.root
    }

    /**
     * Releases the controller and containers stored under this instance's handle, then drops the
     * keyboard helper.
     */
    override fun onDestroy() {
        super.onDestroy()
        clipsControllerManager.release(instanceArgs)
        keyboardHelper?.clearFocus()
        keyboardHelper = null
    }

    /**
     * Runs before super.onDestroyView and before _binding is cleared, because every step here
     * reads binding.
     */
    override fun onDestroyView() {
        if (!isEmbedded) {
            // Viewed clips are recorded only for the full-screen pager.
            clipsControllerManager.setViewedClips()
        }
        // Detaching the adapter unbinds the pager's pages from this view.
        binding.storytellerStoryPager.adapter = null

        // Release focus setup
        keyboardHelper?.apply {
            removeItems(
                listOf(
                    binding.storytellerClipFragmentCloseBtn,
                    binding.storytellerClipFragmentSearchBtn
                ).map { ButtonViews.from(it) }
            )
        }

        // Clears the ad context registered for this owner; onResume sets it again.
        adsContextProvider.setAdContext(null, this)

        super.onDestroyView()
        // This still works after super, because _binding is not cleared until the next line.
        binding.root.viewTreeObserver?.removeOnGlobalFocusChangeListener(focusChangeListener)
        _binding = null
    }

    /**
     * The click listener is removed on pause and rebuilt on resume with a freshly found navigation
     * listener.
     */
    override fun onPause() {
        super.onPause()
        binding.storytellerClipFragmentCloseBtn.setOnClickListener(null)
    }

    override fun onResume() {
        super.onResume()
        // Walks from this fragment up through its parents and takes the first
        // ClipNavigationListener, falling back to the activity. If none is found, the close click
        // does nothing.
        val clipsListener = generateSequence<Fragment>(this) { it.parentFragment }
            .firstNotNullOfOrNull { it as? ClipNavigationListener }
            ?: activity as? ClipNavigationListener

        binding.storytellerClipFragmentCloseBtn.setOnClickListener { _ ->
            if (clipsListener != null) {
                // The press time is stored before the back navigation starts.
                timestampHolder.timestamp = System.currentTimeMillis()
                clipsListener.onClipBackPressed()
            }
        }

        // Set on every resume with the current theme, and cleared for this owner in onDestroyView.
        adsContextProvider.setAdContext(
            AdContext(requireContext(), themeManager.activeTheme(requireContext()), false),
            this
        )
    }

    override fun onStart() {
        super.onStart()
        // The flag is true only between onStart and onStop.
        Storyteller.isPlayerVisible = true
        // Re-adds the focus listener that onStop removed; removing first keeps a single
        // registration.
        if (keyboardHelper != null) {
            binding.root.viewTreeObserver.removeOnGlobalFocusChangeListener(focusChangeListener)
            binding.root.viewTreeObserver.addOnGlobalFocusChangeListener(focusChangeListener)
        }
    }

    override fun onStop() {
        binding.root.viewTreeObserver?.removeOnGlobalFocusChangeListener(focusChangeListener)
        super.onStop()
        Storyteller.isPlayerVisible = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ViewPager2's first child is its internal RecyclerView. Making it non-focusable keeps
        // keyboard focus on the root.
        pager.getChildAt(0)?.apply {
            isFocusable = false
            isFocusableInTouchMode = false
        }

        // Register the header buttons for keyboard navigation
        keyboardHelper?.apply {
            addItems(
                listOf(
                    binding.storytellerClipFragmentCloseBtn,
                    binding.storytellerClipFragmentSearchBtn
                ).map { ButtonViews.from(it) }
            )
            onUpKey = { pager.setCurrentItem(pager.currentItem - 1, true) }
            onDownKey = { pager.setCurrentItem(pager.currentItem + 1, true) }
            onLeftKey = null
            onRightKey = null
        }

        // Without an activity transition the fragment's enter transition is postponed, then
        // started again from a coroutine on the view's scope.
        if (!isActivityTransition) {
            loggingService.info(
                "animateWithFragmentAnimations called",
                "Storyteller"
            )

            postponeEnterTransition()
            viewLifecycleOwner.lifecycleScope.launch {
                startPostponedEnterTransition()
            }
        }
        else
        {
            (activity as ClipPagerActivity?)?.pendingFlow?.onEach {
                isAnimating = false
            }?.launchIn(viewLifecycleOwner.lifecycleScope)
        }

        // onPageChanged runs once for each created view, and isPageLoaded is set however the job
        // ends.
        viewLifecycleOwner.lifecycleScope.launch {
            onPageChanged()
        }.invokeOnCompletion { isPageLoaded = true }

        // Builds a SearchScope from the default input and this scope's collection, and gives that
        // scope's container this screen's uiTheme. The player is then unbound from this fragment
        // before the search activity starts.
        binding.storytellerClipFragmentSearchBtn.setOnClickListener { _ ->
            val searchScope = SearchScope(SearchInput.DEFAULT, false, clipData.collection())
            (clipsControllerManager.containerOf(searchScope, instanceArgs) as StorytellerComponentImpl).loader.uiTheme =
                themeManager.uiTheme
            StorytellerPlayerBase.unbind(storytellerPlayer, this)
            SearchActivity.launch(requireContext(), SearchFrom.CLIPS_PLAYER, searchScope)
        }

        // The pages are the scope's clips as the feed holds them. The pager moves to the current clip
        // as soon as the pages change: ViewPager2 ignores setCurrentItem while it has no pages, and
        // currentIndex may have come before them. A clip not among the pages (-1) leaves the pager:
        // ViewPager2 would clamp it to page 0 and select that.
        viewModel.pagerFlow.onEach { clips ->
            clipPagerAdapter.submitList(clips.map { RollingClip(it, isFake = false) })
            // For example, with pages [a, b, c] and current clip b, position is 1. A pager on page
            // 0 then jumps to page 1 without animation.
            val position = clips.indexOfFirst { it.id == viewModel.clip.value.id }
            if (position != -1 && pager.currentItem != position) pager.setCurrentItem(position, false)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The header is redrawn whenever currentPageFlow emits, using only that page's header.
        viewModel.currentPageFlow.map { it.header }.onEach { header ->
            bindHeader(header)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.events.onEach {
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.viewState.onEach {
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.clip.onEach { clip ->
            currentClipState = clip
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.currentIndex.onEach { position ->
            if (position != -1 && pager.currentItem != position) pager.setCurrentItem(position, false)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Header priority is a non-blank category title first, then the controller's title drawable,
     * then the image URL, then the title text. The last two apply only when hideHeaderTitle is
     * off. Exceptions are logged and not rethrown.
     */
    private fun bindHeader(header: ClipHeader) {
        val titleDrawable = clipsController.titleDrawable.value
        val imageUrl = header.imageUrl
        val title = header.title
        val category = viewModel.category.value
        try {
            // The page info takes the header title even when the header shows something else.
            viewModel.pageInfo.title = title
            // Disposes any pending image load so it cannot overwrite the header set below. The
            // title and image are also cleared before the new one is chosen.
            imageRequest?.dispose()
            headerTitle.text = ""
            headerImage.setImageDrawable(null)
            headerImage.contentDescription = null
            headerImage.visibility = View.GONE
            // A category title wins: the method returns with the image left hidden.
            if (category != null && !category.displayTitle.isNullOrBlank()) {
                headerTitle.text = category.displayTitle
                return
            }
            if (titleDrawable != null) {
                headerImage.setImageDrawable(titleDrawable)
                headerImage.visibility = View.VISIBLE
            } else if (!hideHeaderTitle && !imageUrl.isNullOrBlank()) {
                // If the image fails to load, the title text is shown instead.
                val errorListener = ImageLoadListener({}, { headerTitle.text = title })
                // Kept so that the next bindHeader call disposes this load.
                imageRequest = loadingManager.loadImage(headerImage, imageUrl, errorListener)
                headerImage.contentDescription = title
                headerImage.visibility = View.VISIBLE
            } else if (!hideHeaderTitle && !title.isNullOrBlank()) {
                headerTitle.text = title
            }
        } catch (ex: Exception) {
            loggingService.error("Error occured", ex, "Storyteller")
        }
    }

    /**
     * The argument keys shared by create and the lazy readers above.
     */
    companion object {
        const val ARGUMENT_SCOPE_ID = "ARG_SCOPE_ID"
        const val ARGUMENT_CLIP_ID = "ARG_CLIP_ID"
        const val ARGUMENT_COLLECTION_ID = "ARG_COLLECTION_ID"
        const val ARGUMENT_CATEGORY_ID = "ARG_CATEGORY_ID"
        const val ARGUMENT_PAGE_TYPE = "ARG_PAGE_TYPE"
        const val ARGUMENT_EMBEDDED = "ARG_EMBEDDED"
        const val ARGUMENT_HIDE_TITLE = "ARG_HIDE_TITLE"
        const val ARGUMENT_TITLE = "ARG_TITLE"
        const val ARGUMENT_SOURCE = "ARG_SOURCE"
        const val ARGUMENT_ACTIVITY_TRANSITION = "ARG_ACTIVITY_TRANSITION"

        /**
         * Every setting goes into the arguments bundle, which the fragment framework keeps when it
         * recreates the fragment. The lazy fields read them back on first use.
         */
        fun create(
            scope: ScopeId,
            clipId: String?,
            collectionId: String?,
            categoryId: String?,
            pageType: EmbeddedClipsPageType,
            embedded: Boolean,
            activityTransition: Boolean,
            hideTitle: Boolean = false,
            title: String? = null,
            source: String? = null,
        ) = ClipPagerFragment().apply {
            arguments = androidx.core.os.bundleOf(
                ARGUMENT_SCOPE_ID to scope,
                ARGUMENT_CLIP_ID to clipId,
                ARGUMENT_COLLECTION_ID to collectionId,
                ARGUMENT_CATEGORY_ID to categoryId,
                ARGUMENT_PAGE_TYPE to pageType,
                ARGUMENT_EMBEDDED to embedded,
                ARGUMENT_HIDE_TITLE to hideTitle,
                ARGUMENT_TITLE to title,
                ARGUMENT_SOURCE to source,
                ARGUMENT_ACTIVITY_TRANSITION to activityTransition,
            )
        }
    }

}
