/*
 * Backs one clip page in a paged clip viewer: it derives whether the clip's overlay is shown and
 * whether playback is active, reacts to those states, carries out the clip's actions, and records
 * pause and resume analytics. overlayState combines the clip's follow state, the lifecycle-resumed
 * flag and the pager's current page; isPlaybackActive then adds the user pause flag and pager
 * visibility. Both are shared eagerly in viewModelScope and start at false. Preview instances
 * launch only the start block and attach none of the observers. The lifecycle owner must register
 * this object as an observer so that onResume and onPause drive isLifecycleResumed.
 */
package com.torsano.ui.pager

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import com.torsano.analytics.AdActivityTracker
import com.torsano.analytics.ClipActivityTracker
import com.torsano.analytics.ClipPagerAnalyticsTracker
import com.torsano.clip.Clip
import com.torsano.common.BaseViewModel
import com.torsano.common.DefaultLinkNavigator
import com.torsano.common.LoadingManager
import com.torsano.common.OpenLinkEvent
import com.torsano.common.WebLinkManager
import com.torsano.common.uriFromString
import com.torsano.di.DefaultScopeContainer
import com.torsano.domain.clips.entities.ClipAction
import com.torsano.domain.entities.UserActivity
import com.torsano.filter.FilterFormatter
import com.torsano.loading.LoadingRegistry
import com.torsano.loading.LoadingTag
import com.torsano.player.StorytellerPlayer
import com.torsano.scope.ScopeContainer
import com.torsano.usecase.GetClipFollowFeatureCategoryUseCase
import com.torsano.usecase.GetClipNavigableCategoriesUseCase
import com.torsano.viewer.ClipLazyInitializer
import com.torsano.viewer.ClipShareViewModel
import com.torsano.viewer.ClipStartBlock
import com.torsano.viewer.FollowStateObserver
import com.torsano.viewer.LinkNavigatorInitializer
import com.torsano.viewer.NavigableCategory
import com.torsano.viewer.OverlayChangeObserver
import com.torsano.viewer.OverlayStateChanges
import com.torsano.viewer.OverlayStateListener
import com.torsano.viewer.OverlayStateObserver
import com.torsano.viewer.PagerStateCombiner
import com.torsano.viewer.PausedStateCombiner
import com.torsano.viewer.PlaybackActiveObserver
import com.torsano.viewer.PlayerStateObserver
import com.torsano.viewer.ResumedStateCombiner
import com.torsano.viewer.SelectedClipFlow
import com.torsano.viewer.SelectedStateCombiner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Properties and init blocks run top to bottom, so any field read by a later initializer must be
 * declared above it. Several initializers cast scopeContainer to DefaultScopeContainer, so any
 * other ScopeContainer implementation makes construction throw ClassCastException.
 */
class ClipViewModel(
    val clip: Clip,
    val isPreview: Boolean,
    val analyticsTracker: ClipPagerAnalyticsTracker,
    clipPagerViewModel: ClipPagerViewModel,
    val shareViewModel: ClipShareViewModel,
    val scopeContainer: ScopeContainer,
    val loadingManager: LoadingManager,
    val webLinkManager: WebLinkManager,
    val storytellerPlayer: StorytellerPlayer,
    getClipFollowFeatureCategoryUseCase: GetClipFollowFeatureCategoryUseCase,
    getClipNavigableCategoriesUseCase: GetClipNavigableCategoriesUseCase
) : BaseViewModel(), LifecycleObserver, LoadingTag {

    companion object

    var clipJob: Job? = null

    val sessionStore = (scopeContainer as DefaultScopeContainer).sessionStore()

    val playbackState = (scopeContainer as DefaultScopeContainer).playbackStates().flow()

    /**
     * Built on first read of value. In this class that read happens only in the type-2 branch of
     * handleAction, which casts the result to DefaultLinkNavigator.
     */
    val lazyStateHolder = lazy(LinkNavigatorInitializer(this))

    init {
        lazy(ClipLazyInitializer(this))
    }

    val sessionManager = (scopeContainer as DefaultScopeContainer).sessionManager()

    /**
     * Written only by onPause and onResume, and starts false.
     */
    val isLifecycleResumed = MutableStateFlow(false)
    /**
     * The user's pause flag, flipped by togglePause and fed into isPlaybackActive.
     */
    val isPaused = MutableStateFlow(false)
    val isAdClip = clip.isAdClip()
    /**
     * handleAction sets this back to false after each action.
     */
    val isActionInProgress = MutableStateFlow(false)
    /**
     * && binds tighter than ||. For example, an ad clip with an empty caption and captions not
     * disabled gives false || (true && true) = true.
     */
    val hasCaption = clip.caption().isNotEmpty() || isAdClip && !clip.isCaptionDisabled()

    val isExpanded = MutableStateFlow(false)
    val isFullscreen = MutableStateFlow(false)

    init {
        (scopeContainer as DefaultScopeContainer).dependencies().resolve()
    }

    /**
     * Keyed by clip.key(), so the follow state is looked up per clip.
     */
    val followState = (scopeContainer as DefaultScopeContainer).clipStates().create(clip.key())

    val overlayState: StateFlow<Boolean>

    init {
        // Pairs the pager's current page with this view model, so selection can be checked against
        // this clip.
        val selectedClip = SelectedClipFlow(clipPagerViewModel.currentPage(), this)
        // The casts let the combiner objects serve as combine transforms. SharingStarted.Eagerly
        // keeps the value current even with no collectors, and it stays false until the first
        // combined emission.
        overlayState = followState
            .combine(getIsLifecycleResumed(), ResumedStateCombiner(null) as suspend (Any?, Any?) -> Any?)
            .combine(selectedClip, SelectedStateCombiner(null) as suspend (Any?, Any?) -> Boolean)
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)
    }

    /**
     * Must stay below the init block that assigns overlayState. Otherwise the compiler rejects the
     * read of a val that has not been initialized.
     */
    val isPlaybackActive: StateFlow<Boolean> = overlayState
        .combine(getIsPaused(), PausedStateCombiner(null) as suspend (Any?, Any?) -> Any?)
        .combine(clipPagerViewModel.isPagerVisible(), PagerStateCombiner(null) as suspend (Any?, Any?) -> Boolean)
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val selection = MutableStateFlow<Any?>(null)

    val trackingCache = LinkedHashMap<Long, Long>()

    /**
     * Computed once at construction, so later changes to the session's current category do not
     * update the flags. Categories without an externalId or displayTitle are dropped. The last
     * argument is false only for the current category: with current id "a", ids "a" and "b" give
     * false and true.
     */
    val navigableCategories: List<NavigableCategory> =
        getClipNavigableCategoriesUseCase(clip).mapNotNull { category ->
            val externalId = category.externalId ?: return@mapNotNull null
            val displayTitle = category.displayTitle ?: return@mapNotNull null
            NavigableCategory(externalId, displayTitle, externalId != sessionManager.currentCategoryId())
        }

    init {
        // Runs for every instance, previews included.
        viewModelScope.launch(block = ClipStartBlock(this, null) as suspend CoroutineScope.() -> Unit)
        // A preview instance attaches none of these observers, so its overlay, follow and playback
        // changes trigger nothing here.
        if (!isPreview) {
            OverlayStateChanges(overlayState)
                .onEach(OverlayChangeObserver(this, null) as suspend (Any?) -> Unit)
                .launchIn(viewModelScope)
            overlayState
                .onEach(OverlayStateObserver(this, null) as suspend (Any?) -> Unit)
                .launchIn(viewModelScope)
            // The combined value is discarded. The observer runs for each new pairing of overlay
            // state and player state.
            overlayState
                .combine(storytellerPlayer.playerState(), PlayerStateObserver(this, null) as suspend (Any?, Any?) -> Any?)
                .launchIn(viewModelScope)
            followState
                .onEach(FollowStateObserver(this, null) as suspend (Any?) -> Unit)
                .launchIn(viewModelScope)
            isPlaybackActive
                .onEach(PlaybackActiveObserver(this, null) as suspend (Any?) -> Unit)
                .launchIn(viewModelScope)
            overlayState
                .onEach(OverlayStateListener(this, null) as suspend (Any?) -> Unit)
                .launchIn(viewModelScope)
        }
    }

    val events: SharedFlow<Any> = MutableSharedFlow<Any>().asSharedFlow()

    /**
     * Dispatch uses the ordinal of action.type, so it depends on the declaration order of that
     * enum. Each branch does nothing when action.url is null.
     */
    fun handleAction(action: ClipAction) {
        BaseViewModel.logger().log("ClipViewModel: openLink, action = $action", "Storyteller")
        when (action.type.ordinal) {
            0 -> action.url?.let {
                webLinkManager.openLink(it, sessionManager)
            }
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when webLinkManager.context is not an
            // Activity.
            1 -> action.url?.let { url ->
                val intent = Intent()
                    .setAction(Intent.ACTION_VIEW)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setData(url.uriFromString)
                webLinkManager.context.startActivity(intent)
            }
            2 -> action.url?.let { link ->
                val navigator = lazyStateHolder.value as DefaultLinkNavigator
                // tryEmit does not suspend. It returns false and drops the event if the flow
                // cannot take it immediately.
                navigator.events.tryEmit(OpenLinkEvent(link, false))
            }
            // Requires a non-null payload, but the url is what gets passed to productIntent as the
            // id.
            3 -> if (action.payload != null) {
                action.url?.let { id ->
                    val intent = WebLinkManager.productIntent(webLinkManager.context, id)
                    webLinkManager.context.startActivity(intent)
                }
            }
            4 -> shareViewModel.setVisible(true)
        }
        // Reached for every ordinal, including ones no branch handles. It is skipped only if a
        // branch throws, for example from startActivity.
        isActionInProgress.value = false
    }

    /**
     * Does nothing when the clip disables pausing. Otherwise it flips the flag and logs the
     * matching event: false becomes true and records PAUSED_CLIP or PAUSED_AD_PAGE.
     */
    fun togglePause() {
        if (clip.pauseDisabled) {
            return
        }
        val paused = !isPaused.value
        isPaused.value = paused
        if (paused) {
            trackPlaybackEvent(UserActivity.EventType.PAUSED_CLIP, UserActivity.EventType.PAUSED_AD_PAGE)
        } else {
            trackPlaybackEvent(UserActivity.EventType.RESUMED_CLIP, UserActivity.EventType.RESUMED_AD_PAGE)
        }
    }

    /**
     * Describes tracker.currentClip, not this view model's clip. Regular clips go to the clip
     * tracker with their position, duration and resolved action URL. Ad pages go to the ad tracker
     * with elapsed playback time and fixed placement labels, followed by their tracking pixels.
     */
    private fun trackPlaybackEvent(clipEventType: UserActivity.EventType, adEventType: UserActivity.EventType) {
        val tracker = analyticsTracker
        val currentClip = tracker.currentClip.value
        if (!currentClip.isAdPage) {
            val index = tracker.positionOf(currentClip)
            val collection = tracker.collection
            val searchContext = tracker.searchContext
            val clipTracker = tracker.clipTracker as ClipActivityTracker
            val query = searchContext?.query
            val sortOrder = searchContext?.filters?.sortOrder?.serializedValue
            val filters = searchContext?.filters?.let { FilterFormatter.format(it) }
            val hasAction = currentClip.hasAction
            val action = currentClip.action
            val actionType = action?.type?.name
            val actionText = action?.text
            // Only the regular-clip branch resolves the action URL against the clip; the ad branch
            // sends action.url unchanged.
            val actionUrl = action?.url?.let { ClipActivityTracker.resolveActionUrl(it, currentClip) }
            val duration = currentClip.duration?.toLong()
            clipTracker.track(
                UserActivity(
                    0L, clipEventType, null, null, null, null, null, null, null, null,
                    currentClip.id, currentClip.title, index, actionType, hasAction, actionUrl, actionText,
                    null, null, null, null, null, null, null, null, null, null, null,
                    duration, null, null, null, query, sortOrder, filters,
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null,
                    currentClip.categories, collection, null, null, null, null, null,
                    currentClip.tags, false, null
                )
            )
        } else {
            val title = currentClip.title
            val adTitle = currentClip.adTitle
            // Read when the event is tracked, so the time reflects the moment of the pause or
            // resume.
            val elapsed = tracker.playbackClock.elapsed()
            val hasAction = currentClip.hasAction
            val action = currentClip.action
            val actionText = action?.text
            val actionUrl = action?.url
            val collection = tracker.collection
            val trackingPixels = currentClip.trackingPixels
            val searchContext = tracker.searchContext
            val adTracker = tracker.adTracker as AdActivityTracker
            val query = searchContext?.query
            val sortOrder = searchContext?.filters?.sortOrder?.serializedValue
            val filters = searchContext?.filters?.let { FilterFormatter.format(it) }
            adTracker.track(
                UserActivity(
                    0L, adEventType, null, null, null, null, null, null, null, null, null, null, null, null,
                    hasAction, actionUrl, actionText, null, null, null, "video",
                    null, null, null, null, null, null, null,
                    elapsed, null, null, null, query, sortOrder, filters,
                    null, null, null, null, null, null, null, null,
                    adTitle, title, "clips", "Between Clips",
                    null, null, null, null, null, null, null, null,
                    collection, null, null, null, null, null, null,
                    false, null
                )
            )
            // Fires the ad's tracking pixels after the activity record, using the same event type.
            adTracker.trackPixels(adEventType, trackingPixels)
        }
    }

    /**
     * This object is its own LoadingTag, so it removes itself from the loading registry when the
     * view model is destroyed.
     */
    public override fun onCleared() {
        super.onCleared()
        (loadingManager.registry as LoadingRegistry).remove(this)
    }

    /**
     * Returns the mutable flow itself, so callers can also write to it.
     */
    fun getIsLifecycleResumed() = isLifecycleResumed

    fun getIsPaused() = isPaused

    /**
     * Called only while this object is registered with a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        isLifecycleResumed.value = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        isLifecycleResumed.value = true
    }
}
