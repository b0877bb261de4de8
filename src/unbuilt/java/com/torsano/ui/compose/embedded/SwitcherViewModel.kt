/*
 * Drives an embedded clips screen that shows two feeds of one collection: a For You scope and a
 * Following scope, both registered with the controller manager under one parent handle. Each
 * scope's component supplies a controller, a tracker, a current-clip flow and player access. The
 * Following feed's downloaded items and its repository's failed load events are mapped into a
 * FollowingUiState flow. Collecting that flow triggers reloadData, which restarts listening and
 * asks the Following controller to reload. Empty-state action buttons open links, start intents or
 * emit link events, and onCleared detaches both players and releases the parent handle.
 */
package com.torsano.ui.compose.embedded

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.viewModelScope
import com.torsano.common.BaseViewModel
import com.torsano.common.BrowserLauncher
import com.torsano.common.ClipsStoreImpl
import com.torsano.common.DataLoadCompleteEvent
import com.torsano.common.FlowUtils
import com.torsano.common.LinkEvent
import com.torsano.common.playStoreIntent
import com.torsano.common.uriFromString
import com.torsano.chooser.ChooserBuilder
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.embeddedclips.EmbeddedClipsState
import com.torsano.parcel.Clip
import com.torsano.player.ClipPlayer
import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.ScopeHandle
import com.torsano.settings.SettingsThemeGetUseCase
import com.torsano.ui.list.clips.StorytellerClipsControllerManager
import com.torsano.usecases.GetClipFollowFeatureCategoryUseCase
import com.torsano.usecases.GetClipFollowableCategoryUseCase
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class SwitcherViewModel @Inject constructor(
    collection: String,
    val settingsThemeGetUseCase: SettingsThemeGetUseCase,
    val webLinkManager: BrowserLauncher,
    val getClipFollowableCategoryUseCase: GetClipFollowableCategoryUseCase,
    val getClipFollowFeatureCategoryUseCase: GetClipFollowFeatureCategoryUseCase
) : BaseViewModel(), LifecycleObserver {

    /**
     * The manager is resolved from ComponentHolder on first use, which happens during construction
     * at forYouContainer, because property initializers run in order.
     */
    private val controllerManager: StorytellerClipsControllerManager by lazy {
        (ComponentHolder.get() as StorytellerComponent).clipsControllerManagerProvider.get()
    }
    /**
     * Both scopes share this handle, so the single release in onCleared frees both containers.
     */
    private val parentKey = ScopeHandle("embedded-clips-parent-$collection")

    val forYouScope = ClipCollectionScope(collection = collection)
    val followingScope = ClipCollectionScope(collection = collection, following = true)

    /**
     * The state is built lazily from forYouScope; onCleared reads it through
     * embeddedClipsDelegate, so it is created there if nothing used it before.
     */
    private val embeddedClipsDelegateLazy: Lazy<EmbeddedClipsState> = lazy {
        forYouScope.createEmbeddedClipsState()
    }
    val forYouContainer = controllerManager.containerOf(forYouScope, parentKey)
    /**
     * The cast throws a ClassCastException if the manager returns a container of another type.
     */
    private val followingContainer =
        controllerManager.containerOf(followingScope, parentKey) as StorytellerComponentImpl
    val followingController = controllerManager.controllerOf(followingScope, parentKey)
    val followingClips = followingContainer.downloader.flow()
    private val followingRepository = followingContainer.repository

    private val forYouComponentImpl = forYouContainer as StorytellerComponentImpl
    val forYouTracker = forYouComponentImpl.storytellerController
    val followingTracker = followingContainer.storytellerController
    val forYouCurrentClip = forYouComponentImpl.playlist.currentClip()
    val followingCurrentClip = followingContainer.playlist.currentClip()

    /**
     * This is the For You component's clips store; DEEP_LINK actions emit on it after casting to
     * ClipsStoreImpl.
     */
    private val actionEvents = forYouComponentImpl.clipsStore

    val embeddedClipsDelegate: EmbeddedClipsState
        get() = embeddedClipsDelegateLazy.value

    private val _uiState = MutableStateFlow<FollowingUiState>(FollowingUiState.Idle)
    /**
     * The state starts at Idle. onStart runs reloadData whenever sharing starts collecting
     * upstream, and the sharing policy from FlowUtils decides when that happens.
     */
    val followingUiState = _uiState.asStateFlow()
        .onStart { reloadData() }
        .stateIn(viewModelScope, FlowUtils.sharingPolicy(), FollowingUiState.Idle)

    val settingsTheme: SettingsTheme get() = settingsThemeGetUseCase.get()

    private var listenJob: Job? = null

    init {
        // Only a DataLoadCompleteEvent with an error changes the state, to Error; successful data
        // reaches the state through listenForData instead.
        followingRepository.events().onEach { event ->
            if (event is DataLoadCompleteEvent) {
                if (event.error != null) {
                    _uiState.update { FollowingUiState.Error }
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * A new collector is launched before the previous job is cancelled, so only the latest
     * collector stays in listenJob. Each emission becomes Content, with isEmpty true when the
     * items list is empty.
     */
    private fun listenForData() {
        val job = viewModelScope.launch {
            followingClips.collectLatest {
                _uiState.value = FollowingUiState.Content(it.items.isEmpty())
            }
        }
        listenJob?.cancel()
        listenJob = job
    }

    override fun onCleared() {
        super.onCleared()
        // Resets the page type to the For You page with the first-visit flag set.
        embeddedClipsDelegate.pageTypeState.value =
            EmbeddedClipsPageType.ForYou(firstTimeScreenIsVisible = true)
        (forYouComponentImpl.playback.player as ClipPlayer).playerHolder.setPlayer(null)
        (followingContainer.playback.player as ClipPlayer).playerHolder.setPlayer(null)
        controllerManager.release(parentKey)
    }

    /**
     * Each case does nothing when its needed value is missing, and unlisted action types are
     * ignored.
     */
    fun onClickActionButton(action: SettingsTheme.Behavior.Following.EmptyState.Action) {
        when (action.type) {
            ActionTypeDto.INTERNAL -> action.url?.let {
                webLinkManager.openLink(it, forYouScope)
            }
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from webLinkManager.context, which
            // need not be an Activity.
            ActionTypeDto.EXTERNAL -> action.url?.let { url ->
                with(webLinkManager.context) {
                    val intent = Intent()
                        .setAction(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(url.uriFromString)
                    startActivity(intent)
                }
            }
            // Deep links are not opened here; they are emitted as a LinkEvent on the For You clips
            // store events.
            ActionTypeDto.DEEP_LINK -> action.url?.let { url ->
                (actionEvents as ClipsStoreImpl).events.tryEmit(LinkEvent(url, false))
            }
            // A bundle id takes precedence over a url. The url path shows a chooser over browsable
            // handlers instead of starting the intent directly.
            ActionTypeDto.PLAY_STORE -> {
                if (action.playStoreBundleId != null) {
                    val intent = BrowserLauncher.playStoreIntent(
                        webLinkManager.context,
                        action.playStoreBundleId
                    )
                    webLinkManager.context.startActivity(intent)
                } else if (action.url != null) {
                    with(webLinkManager.context) {
                        val intent = Intent()
                            .setAction(Intent.ACTION_VIEW)
                            .addCategory(Intent.CATEGORY_BROWSABLE)
                            .setData(Uri.parse(action.url))
                        val chooserBuilder = ChooserBuilder(
                            context = this,
                            sourceIntent = intent,
                            choiceData = null
                        )
                        chooserBuilder.show()
                    }
                }
            }
            else -> {}
        }
    }

    fun reloadData() {
        viewModelScope.launch {
            // Example: Content(isEmpty=false) becomes Loading. Idle, Loading, Error and
            // Content(isEmpty=true) are kept, so an empty or failed screen does not switch to
            // loading.
            _uiState.update {
                if (it is FollowingUiState.Content && !it.isEmpty) {
                    // Show loading when doing a refresh of data
                    return@update FollowingUiState.Loading
                }
                it
            }
            // listenForData replaces any earlier collector before the Following controller is
            // asked to reload.
            listenForData()
            followingController.reloadData(true, true)
        }
    }

    /**
     * Uses the first category flagged showInClips on the selected feed's current clip; a clip with
     * no such category tracks nothing.
     */
    fun trackCategoryOpenedEvent(isForYou: Boolean) {
        val currentClips = if (isForYou) forYouCurrentClip else followingCurrentClip
        val clip = currentClips.value
        clip.categories.firstOrNull { it.showInClips }?.let { category ->
            val tracker = if (isForYou) forYouTracker else followingTracker
            tracker.trackFollowableCategoryTapped(category, clip)
        }
    }

    /**
     * Applies the same first-showInClips category rule and returns false when there is no such
     * category.
     */
    fun isClipWithFollowableCategoryScreen(clip: Clip): Boolean {
        return  clip.categories.firstOrNull { it.showInClips }?.isFollowable ?: false
    }

    /**
     * Idle is the initial state, Loading is set only when refreshing non-empty content, Content
     * records whether the feed is empty, and Error comes from failed load events.
     */
    sealed class FollowingUiState {
        object Idle : FollowingUiState()
        object Loading : FollowingUiState()
        data class Content(val isEmpty: Boolean) : FollowingUiState()
        object Error : FollowingUiState()
    }
}
