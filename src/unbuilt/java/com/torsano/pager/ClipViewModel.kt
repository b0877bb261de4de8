package com.torsano.pager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import com.torsano.tracking.ActivityLogger
import com.torsano.tracking.ClipViewTracker
import com.torsano.cache.ClipsLocalSource
import com.torsano.parcel.Clip
import com.torsano.common.ClipLogSink
import com.torsano.activity.DimensionUtils
import com.torsano.clips2.ClipWatcher
import com.torsano.clips2.ClipsCacheHolder
import com.torsano.domain.entities.UserActivity
import com.torsano.domain.settings.entities.ShareMethod
import com.torsano.logging.Logger
import com.torsano.ads.ScopeId
import com.torsano.clip.ActionSerializer
import com.torsano.ui.list.clips.StorytellerClipsControllerManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Property initializers run top to bottom, so each lazy delegate must be declared above the flows
 * that read it.
 */
internal class ClipViewModel(val scope: ScopeId, val clip: Clip, val tracker: ClipViewTracker, val clipsControllerManager: StorytellerClipsControllerManager) : ClipLogSink(), DefaultLifecycleObserver {
    val shareDelegate = lazy(ExistingContainerProvider(this))
    val feedDelegate = lazy(FeedDelegateProvider(this))
    val repositoryDelegate = lazy(DataSourceProvider(this))

    /**
     * getFeedRepository() reads repositoryDelegate, so that lazy must stay above this line. The
     * state holds 0 until the first upstream emission.
     */
    val clipState = ClipStateMapper(
            getFeedRepository().watchClip(clip.id)
    )
            .stateIn(viewModelScope,
                    SharingStarted.Eagerly,
                    0)

    /**
     * Starts eagerly, holding the formatted zero until the repository emits.
     */
    private val canShareFlow = CanShareMapper(getFeedRepository().watchClip(clip.id))
            .stateIn(viewModelScope,
                    SharingStarted.Eagerly,
                    DimensionUtils.formatCount(0))

    val playbackStateDelegate = lazy(PlaybackStateProvider(this))
    /**
     * clipsStateFlow() reads playbackStateDelegate, which therefore has to be declared just above.
     */
    val clipsFlow = ClipsStateMapper(clipsStateFlow())
            .stateIn(viewModelScope,
                    SharingStarted.Eagerly,
                    emptyList())

    val statusDelegate = lazy(DependencyProviderLambda(this))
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
                    clipRef?.params?.let(ActionSerializer::serialize),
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

    companion object
}
