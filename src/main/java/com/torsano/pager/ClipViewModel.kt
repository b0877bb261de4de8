package com.torsano.pager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import com.torsano.tracking.ActivityLogger
import com.torsano.tracking.ClipViewTracker
import com.torsano.datasource.ClipsInMemoryDataSource as ClipsLocalSource
import com.torsano.parcel.Clip
import com.torsano.common.BaseClipViewModel
import com.torsano.activity.DimensionUtils
import com.torsano.clips2.ClipWatcher
import com.torsano.clips2.ClipsCacheHolder
import com.torsano.domain.entities.UserActivity
import com.torsano.domain.settings.entities.ShareMethod
import com.torsano.logging.Logger
import com.torsano.ads.ScopeId
import com.torsano.clip.SearchFilterSerializer
import com.torsano.ui.list.clips.StorytellerClipsControllerManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player
import com.torsano.activity.BrowserLauncher
import com.torsano.ads.ClipCollectionScope
import com.torsano.clipfeed.ClipFeedRepository
import com.torsano.di.StorytellerComponentImpl
import com.torsano.domain.clips.entities.ClipAction
import com.torsano.domain.entities.Category
import com.torsano.embeddedclips.EmbeddedClipsState
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.playerui.StorytellerPlayerImpl
import com.torsano.ui.pager.clips.categorydetails.ClipCategoryDetailsActivity
import com.torsano.ui.pager.PagerPlaybackState
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first

/**
 * Property initializers run top to bottom, so each lazy delegate must be declared above the flows
 * that read it.
 */
internal class ClipViewModel(val scope: ScopeId, val clip: Clip, val tracker: ClipViewTracker, val clipsControllerManager: StorytellerClipsControllerManager) : BaseClipViewModel(), DefaultLifecycleObserver {
    val shareDelegate = lazy(ExistingContainerProvider(this))
    val feedDelegate = lazy(ClipFeedFlowProvider(this))
    val repositoryDelegate = lazy(ClipWatcherProvider(this))

    /**
     * getFeedRepository() reads repositoryDelegate, so that lazy must stay above this line. The
     * state holds 0 until the first upstream emission.
     */
    val clipState = ViewCountMapper(
            getFeedRepository().watchClip(clip.id)
    )
            .stateIn(viewModelScope,
                    SharingStarted.Eagerly,
                    0)

    /**
     * Starts eagerly, holding the formatted zero until the repository emits.
     */
    private val canShareFlow = FormattedViewCountMapper(getFeedRepository().watchClip(clip.id))
            .stateIn(viewModelScope,
                    SharingStarted.Eagerly,
                    DimensionUtils.formatCount(0))

    val playbackStateDelegate = lazy(ScopeClipsFlowProvider(this))
    /**
     * clipsStateFlow() reads playbackStateDelegate, which therefore has to be declared just above.
     */
    val clipsFlow = ClipsStateMapper(clipsStateFlow())
            .stateIn(viewModelScope,
                    SharingStarted.Eagerly,
                    emptyList())

    val statusDelegate = lazy(ClipSharerProvider(this))
    val playerDelegate = lazy(ClipsCacheHolderProvider(this))
    val canShareState = MutableStateFlow(false)
    val canShare = canShareState.asStateFlow()

    /**
     * Init blocks run in textual order, so this one must stay below canShareState.
     */
    init {
        logger().log("e9: reload, clipId = " + clip.id)
        // Seeds canShareState from the current canShareFlow value and the clip's share-disabled
        // flag.
        updateShareEnabled(canShareFlow.value, clip.shareDisabled)
    }

    /**
     * skipLog true suppresses only the analytics event; sharing and the DAO update still run.
     */
    fun shareContent(skipLog: Boolean) {
        if (!skipLog) {
            val current = tracker.currentClip.value
            val activityLogger = tracker.clipAnalyticsUseCases as ActivityLogger
            val index = tracker.getClipIndex(current)
            val sessionId = tracker.sessionId
            val clipRef = tracker.clipRef
            val feedType = tracker.feedTypeState.value
            val visibleIndex = tracker.getVisibleClipCount()
            val action = current.action
            // Action and clipRef fields become null when the clip has no action or no reference.
            activityLogger.trackActivity(UserActivity(type = UserActivity.EventType.SHARE_BUTTON_TAPPED, clipId = current.clipId, clipTitle = current.title, clipIndex = index,
                    clipActionType = action?.type?.name,
                    clipHasAction = current.hasAction,
                    clipActionUrl = action?.url?.let { ActivityLogger.formatActionUrl(it, current) },
                    clipActionText = action?.text,
                    clipFeedType = activityLogger.clipFeedTypes.nameOf(feedType),
                    collectionClipCount = visibleIndex,
                    contentLength = current.duration?.toLong(),
                    searchTerm =
                    clipRef?.query,
                    searchSort =
                    clipRef?.params?.sortOrder?.serializedValue,
                    searchFilter =
                    clipRef?.params?.let(SearchFilterSerializer::serialize),
                    isLive = current.isLive,
                    categoryDetails = current.categories,
                    userJourneyId = sessionId,
                    collection = current.grandParentCollection
            ))
        }
        logger().log("e9: shareContent, uri = " + clip.url + ", deepLink = " + clip.deepLink + " clipId = " + clip.clipId, "Storyteller")
        // Nothing is shared or recorded for the empty placeholder clip.
        if (clip != Clip.EMPTY) {
            val shareMethod = clip.shareMethod
            // Only ShareMethod.SHARE launches a share; any other method still records the share
            // below.
            when (shareMethod) {
                ShareMethod.LINK -> viewModelScope.launch { SelectClipAction(this@ClipViewModel, clip).invoke() }
                else -> {}
            }
            // Both casts throw unless the player delegate holds a ClipsCacheHolder backed by
            // ClipsLocalSource.
            val cacheHolder = playerDelegate.value as ClipsCacheHolder
            (cacheHolder.source as ClipsLocalSource).dao.onClipShared(clip.clipId)
        }
    }

    fun getFeedRepository(): ClipWatcher {
        return repositoryDelegate.value as ClipWatcher
    }

    fun clipsStateFlow(): StateFlow<*> {
        return playbackStateDelegate.value as StateFlow<*>
    }

    fun updateShareEnabled(shareText: String, disabled: Boolean) {
        // Enabled only when not disabled and the text is non-empty: ("", false) gives false, ("3",
        // false) gives true, ("3", true) gives false.
        canShareState.value = !disabled && shareText.length > 0
    }

    /** The clip page's player, handed over by [observePlayer]; the play button goes through it. */
    private var player: StorytellerPlayerBase? = null

    /** Whether the player is playing (its controls state). */
    val isPlaying = MutableStateFlow(false)

    /** Whether the page is resumed (the page's lifecycle, which this view model observes). */
    private val isResumed = MutableStateFlow(false)

    /** True while the play button stays hidden: the clip is live and its stream is not available. */
    val isPlayButtonHidden = MutableStateFlow(false)

    /** The page darkens the video under its title and action button when it has either. */
    val isGradientVisible: Boolean get() = clip.title.isNotEmpty() || clip.hasAction

    /** What a category opened from the page carries: the collection the page plays. */
    class TrackingContext(var collection: String? = null)

    val trackingContext = TrackingContext()

    /** The pager's clips and feed page, as the page last saw them. */
    val pageState = MutableStateFlow<PagerPlaybackState?>(null)

    /** The pager's overlay state, as the page last saw it. */
    val overlayState = MutableStateFlow(false)

    /** Inside the switcher, whether its shown tab is this page's feed type: playback holds on the other tab. */
    val isSwitcherTabShown = MutableStateFlow(true)

    /** Set once the player has rendered this clip's first frame on the resumed page. */
    val isDisplayReady = MutableStateFlow(false)

    /** The categories the page asked to open ([openCategory]); [observeActions] opens them. */
    val categoryFlow = MutableSharedFlow<Category>(extraBufferCapacity = 1)

    override fun onResume(owner: LifecycleOwner) {
        isResumed.value = true
    }

    override fun onPause(owner: LifecycleOwner) {
        isResumed.value = false
    }

    fun onPageStateChanged(state: PagerPlaybackState) {
        pageState.value = state
    }

    fun onOverlayStateChanged(state: Boolean) {
        overlayState.value = state
    }

    fun onLiveNotAvailable(isNotAvailable: Boolean) {
        isPlayButtonHidden.value = isNotAvailable
    }

    /** Keeps the page's player and follows whether it plays. */
    suspend fun observePlayer(player: StorytellerPlayerBase) {
        this.player = player
        player.getControlsStateFlow().collect { isPlaying.value = it }
    }

    /**
     * The clip plays while the page is resumed, it is the scope's current clip and, inside the switcher, its tab is
     * shown; otherwise it is paused.
     */
    suspend fun observePlayback(player: StorytellerPlayerBase) {
        val currentClip = (getFeedRepository().clipsRepository as ClipFeedRepository).inMemoryDataSource.currentClipFlow()
        combine(isResumed, isSwitcherTabShown, currentClip) { resumed, tabShown, current ->
            resumed && tabShown && current.id == clip.id
        }.distinctUntilChanged().collectLatest { shouldPlay ->
            if (shouldPlay) player.play(clip.id, Player.REPEAT_MODE_ONE) else player.setTitle(clip.id)
        }
    }

    /** The play button: plays the clip again. */
    fun playClick() {
        val player = player ?: return
        viewModelScope.launch { player.play(clip.id, Player.REPEAT_MODE_ONE) }
    }

    /** Waits for the player's first frame of this clip, then marks the page's display ready. */
    suspend fun awaitDisplayReady() {
        val player = player as? StorytellerPlayerImpl ?: return
        player.firstFrameState.first { it == clip.id }
        isDisplayReady.value = true
    }

    /** Keeps the share button's state with the clip as the feed holds it. */
    suspend fun observeClip() {
        canShareFlow.collect { updateShareEnabled(it, clip.shareDisabled) }
    }

    /** Opens the categories the page asks for ([openCategory]). */
    suspend fun observeActions() {
        categoryFlow.collect { category ->
            val collection = trackingContext.collection ?: return@collect
            val context = (shareDelegate.value as StorytellerComponentImpl).component.context
            context.startActivity(
                Intent(context, ClipCategoryDetailsActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("ARG_CATEGORY_DETAILS", category)
                    .putExtra("ARG_SCOPE_ID", ClipCollectionScope(collection))
                    .putExtra("ARG_CLIP_ID", clip.id)
            )
        }
    }

    /** Runs while the page's view exists; when the view goes, the clip stops playing. */
    suspend fun observeLifecycle() {
        try {
            awaitCancellation()
        } finally {
            player?.setTitle(clip.id)
        }
    }

    /** Inside the switcher: the page plays only while the switcher shows its feed type. */
    suspend fun observeSwitcher(state: EmbeddedClipsState) {
        state.pageTypeFlow.collect { type ->
            isSwitcherTabShown.value = type == null || type.javaClass == tracker.feedTypeState.value.javaClass
        }
    }

    /** Opens the clip's category in the collection the page plays ([trackingContext]), through [observeActions]. */
    suspend fun openCategory(category: Category) {
        categoryFlow.emit(category)
    }

    /** The action button: opens the action's link in the SDK's web screen, the Play Store, or the app it names. */
    fun performAction(action: ClipAction) {
        val url = action.url ?: return
        val context = (shareDelegate.value as StorytellerComponentImpl).component.context
        when (action.type) {
            ClipAction.Type.IN_APP -> BrowserLauncher(context).openUrl(url, scope)
            ClipAction.Type.STORE -> context.startActivity(BrowserLauncher.playStoreIntent(context, url))
            else -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /** The secondary button runs the clip's second action. */
    fun performSecondaryAction() {
        clip.secondaryAction?.let(::performAction)
    }

    companion object
}
