/*
 * Turns a source flow of clip feeds into list UI state and prepares clips for opening and
 * playback. Each feed emission is marked with locally known viewed IDs, sorted by a following or
 * default comparator, and written back to an in-memory data source. A second layer re-applies
 * viewed IDs, so marking a clip viewed updates the list without re-sorting. Open requests return
 * cold flows that emit Loading and then Prepared or Failed. Preloading for visible indices is
 * tracked in a shared set. Reloads run one at a time, because each new reload job cancels the
 * previous one.
 */
package com.torsano.ui.list.clips

import android.graphics.drawable.Drawable
import android.view.View
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope
import com.torsano.ads2.OrderClipsUseCase
import com.torsano.loading.LoadingManager
import com.torsano.clip.SearchInput
import com.torsano.clips2.ClipLoader
import com.torsano.clips2.ClipRepositoryWrapper
import com.torsano.clips2.ClipSourceProvider
import com.torsano.clips2.SetSearchQueryUseCase
import com.torsano.clips2.ClipsCommandHolder
import com.torsano.clips2.ClipsQueryHolder
import com.torsano.clips2.SetCollectionUseCase
import com.torsano.clips2.SelectUnseenClipUseCase
import com.torsano.clipstatus.MarkClipAsViewedUseCase
import com.torsano.clipstatus.SyncLocalClipSavedStatusUseCase
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.stories.StoryTitles
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.thumbnails.ThumbnailSize
import com.torsano.parcel.Clip
import com.torsano.parcel.ClipFeed
import com.torsano.parcel.PlaceholderFactory
import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.remote.dtos.PageType
import com.torsano.remote.dtos.ReadStatus
import com.torsano.settings.ThemeProvider as ThemeHolder
import com.torsano.stories.UserStatusRepository
import com.torsano.stories.UserStatusRepositoryImpl
import com.torsano.tracking.ClipViewTracker
import com.torsano.ui.list.delegate.ClipDelegateController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every collaborator is injected. Property initializers and the init block run in the order they
 * appear, so the eager collectors below start before init applies the collection or search scope.
 */
class StorytellerClipsController internal constructor(
    private val loadingManager: LoadingManager,
    private val clipDelegateController: ClipDelegateController,
    private val clipPagerAnalyticsTracker: ClipViewTracker,
    private val refreshClipFeedUseCase: ClipRepositoryWrapper,
    private val openClipByIdUseCase: ClipLoader,
    private val setSortedClipFeedUseCase: ClipsQueryHolder,
    private val selectDifferentClipByIdUseCase: SelectUnseenClipUseCase,
    private val getClipByIdUseCase: ClipsCommandHolder,
    private val markClipAsViewedUseCase: MarkClipAsViewedUseCase,
    private val syncLocalClipSavedStatusUseCase: SyncLocalClipSavedStatusUseCase,
    private val orderClipsUseCase: OrderClipsUseCase,
    private val statusRepo: UserStatusRepository,
    private val coroutineScope: CoroutineScope,
    private val scope: ScopeId,
    getClipFeedUseCase: ClipSourceProvider,
    private val themeHolder: ThemeHolder,
    setCollectionUseCase: SetCollectionUseCase,
    private val setSearchQueryUseCase: SetSearchQueryUseCase,
) {
    /**
     * Both the category list and the list UI state are derived from this one source flow.
     */
    private val _clipFeed: StateFlow<ClipFeed> = getClipFeedUseCase.getSourceFlow()

    /**
     * _clipFeed is a StateFlow, so it hands its current value to every new collector. Loading is
     * therefore followed at once by a Success holding the current feed.
     */
    private val _clipFeedFlow: Flow<Async<ClipFeed>> = _clipFeed
        .map<ClipFeed, Async<ClipFeed>> {
            Async.Success(it)
        }.onStart {
            emit(Async.Loading)
        }

    /**
     * Set by the first openClipFlow overload when it is called, not when its flow is collected.
     */
    private val _titleDrawable = MutableStateFlow<Drawable?>(null)

    private var reloadDataJob: Job? = null

    private var preloadVisibleJob: Job? = null

    /**
     * reloadData assigns through this setter, which cancels the running reload before storing the
     * new job. As a result, only the latest reload keeps running.
     */
    private var setReloadDataJob: Job?
        get() = reloadDataJob
        set(newValue) {
            reloadDataJob?.cancel()
            reloadDataJob = newValue
        }

    val titleDrawable: StateFlow<Drawable?> = _titleDrawable
    /**
     * Gathers tag names from all clips, lowercases them, drops null names and removes duplicates
     * in first-seen order. For example, tags "Sport", "sport" and a null name give ["sport"]. The
     * result starts eagerly with an empty list.
     */
    val clipsCategories: StateFlow<List<String>> = _clipFeed
        .map {
            it.clips
                .map {
                    it.tags
                        .mapNotNull {
                            it.name?.lowercase()
                        }
                }
                .flatten()
                .distinct()
        }.stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())

    // Store read story IDs to track them separately (thread-safe)
    private val viewedClips = MutableStateFlow<Set<String>>((statusRepo as UserStatusRepositoryImpl).getViewedClipIds())

    // Flag to trigger UI updates of the read status
    private val updateReadStatusFlow = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST).also { it.tryEmit(Unit) }

    /**
     * Maps Loading straight through. A Success feed goes through placeholder substitution, viewed
     * marking and sorting, and the sorted feed is stored as a side effect on every call, including
     * calls triggered only by read-status updates.
     */
    private fun produceListUiState(asyncClipFeed: Async<ClipFeed>): StorytellerClipListUiState {
        return when (asyncClipFeed) {
            Async.Loading -> StorytellerClipListUiState.Loading
            is Async.Success -> {
                val clipFeed = asyncClipFeed.data.let {
                    // An empty feed is replaced by clips from PlaceholderFactory, so the sort and
                    // the stored feed never see an empty list.
                    if (it.clips.isEmpty())
                        it.copy(clips = PlaceholderFactory.createPlaceholders())
                    else
                        it
                }

                val updatedClips = clipFeed.clips
                    .map {
                        // Reads viewedClips at mapping time only. Later changes are applied by
                        // listUiState instead.
                        if (viewedClips.value.contains(it.id))
                            it.copy(viewed = true)
                        else
                            it
                    }

                val sortedFeed = updatedClips
                    .sortedWith(
                        if (asyncClipFeed.data.isFollowing) {
                            OrderClipsUseCase.followingComparator
                        } else {
                            OrderClipsUseCase.defaultComparator
                        }
                    )
                    .let { clipFeed.copy(clips = it) }
                    .also {
                        // Overwrites the stored feed each time a Success state is produced, so the
                        // stored feed matches the last sorted list.
                        setSortedClipFeedUseCase.clipsRepository.inMemoryDataSource.setFeed(it)
                    }

                StorytellerClipListUiState.Success(clipFeed = sortedFeed)
            }
        }
    }

    /**
     * Shown until the eager collection produces its first state.
     */
    private val initialValue = StorytellerClipListUiState.IDLE(PlaceholderFactory.createPlaceholders())

    /**
     * updateReadStatusFlow already holds a value from its construction-time tryEmit, so combine
     * can emit as soon as the feed does. Each later emit re-runs produceListUiState on the latest
     * feed. If an exception occurs upstream, catch emits Error and the flow completes, so this
     * state stays Error from then on.
     */
    private val listUiStateNoReadStatus: StateFlow<StorytellerClipListUiState> =
        _clipFeedFlow
            .combine(updateReadStatusFlow) { clipFeedFlow, _ ->
                clipFeedFlow
            }
            .map(::produceListUiState)
            .catch {
                emit(
                    StorytellerClipListUiState.Error(it)
                )
            }.stateIn(coroutineScope, SharingStarted.Eagerly, initialValue)

    /**
     * Not shared: each collector runs its own combine. Only Success states are rewritten, so
     * Loading, IDLE and Error pass through unchanged.
     */
    val listUiState: Flow<StorytellerClipListUiState> =
        listUiStateNoReadStatus.combine(viewedClips) { state, viewedStoryIds ->
            if (state is StorytellerClipListUiState.Success) {
                val updatedStories = state.clipFeed.clips.map { story ->
                    if (viewedStoryIds.contains(story.id)) {
                        story.copy(viewed = true)
                    } else {
                        story
                    }
                }
                StorytellerClipListUiState.Success(
                    clipFeed = state.clipFeed.copy(
                        clips = updatedStories,
                    ),
                )
            } else {
                state
            }
        }

    /**
     * Only collection and search scopes need setup. Any other ScopeId does nothing here.
     */
    init {
        if (scope is ClipCollectionScope) {
            // Passes the scope's collection id to setCollectionUseCase.deleteCollection.
            setCollectionUseCase.deleteCollection(scope.collectionId)
        } else if (scope is SearchScope) {
            setSearchQueryUseCase.updateClip(scope.searchInput)
        }
    }

    /**
     * A plain mutable set with one entry per list index being preloaded. Each entry also serves as
     * the fetcher key passed to the loading manager.
     */
    private val currentPreloadedIndices = mutableSetOf<StoryIndexWithPreFetcher>()

    internal fun clipOpenedFromDeeplink() {
        clipPagerAnalyticsTracker.openedReason = OpenedReason.DEEPLINK
    }

    internal fun clipOpenedFromTileCompose() {
        clipPagerAnalyticsTracker.openedReason = OpenedReason.CLIP_LIST_TAPPED
        // On the tile path, the tracker's opened reason is set and the delegate is bound to null.
        clipDelegateController.bind(null)
    }

    /**
     * Reuses the other controller's delegate binding and takes a fresh session id from this
     * controller's scope. The analytics cache is replaced only when oldClip is given.
     */
    fun copyOldStateForCategoryNav(
        other: StorytellerClipsController,
        oldClip: Clip? = null,
    ) {
        clipDelegateController.bindToSameAs(other.clipDelegateController)
        clipPagerAnalyticsTracker.sessionId = scope.sessionId()
        oldClip?.let {
            clipPagerAnalyticsTracker.clipAnalyticsCache = it
        }
    }

    /**
     * With withAds, searches the raw clip list. Otherwise it searches the clips of the stored
     * feed. It returns the first clip whose id matches, and an id that is not found yields
     * Clip.EMPTY, never null.
     */
    fun getClip(
        clipId: String,
        withAds: Boolean,
    ): Clip {
        return if (withAds) {
            getClipByIdUseCase
                .clipsRepository
                .inMemoryDataSource
                .clipsFlow()
                .value
        } else {
            getClipByIdUseCase
                .clipsRepository
                .inMemoryDataSource
                .clipFeedFlow()
                .value
                .clips
        }.find {
            it.id == clipId
        } ?: Clip.EMPTY
    }

    /**
     * Updates the local set first, so listUiState re-emits with viewed flags right away, and then
     * passes the IDs to the use case. Because the update is a set union, IDs that are already
     * viewed have no effect.
     */
    fun markClipAsViewed(clipsIds: Set<String>) {
        viewedClips.update { current ->
            current + clipsIds
        }
        markClipAsViewedUseCase.invoke(clipsIds)
    }

    /**
     * The flow is cold, so each collection calls openClipByIdUseCase again. Prepared carries the
     * ID the use case resolved, which can differ from clipId when fallback is allowed. Any
     * Exception becomes Failed instead of ending the flow with an error.
     */
    fun openClipFlow(
        clipId: String?,
        isExternal: Boolean,
        allowFallbackToFirst: Boolean,
        titleDrawable: Drawable?,
        initialCategory: String? = null
    ): Flow<OpenPreparations.OpenClipPreparations> {
        _titleDrawable.value = titleDrawable
        return flow {
            emit(
                OpenPreparations.OpenClipPreparations.Loading(
                    clipId = clipId,
                    isExternal = isExternal
                )
            )
            try {
                val s = openClipByIdUseCase.invoke(
                    storyId = clipId,
                    isExternal = isExternal,
                    allowFallbackToFirst = allowFallbackToFirst
                )
                emit(
                    OpenPreparations.OpenClipPreparations.Prepared(
                        s,
                        scope = scope,
                        initialCategory = initialCategory
                    )
                )
            } catch (e: Exception) {
                emit(
                    OpenPreparations.OpenClipPreparations.Failed(e)
                )
            }
        }
    }

    /**
     * Fallback to the first clip is allowed only when an ID is given. For example, null passes
     * allowFallbackToFirst = false. Any Exception returns null.
     */
    suspend fun openClipFlow(
        clipId: String?,
    ): String? {
        return try {
            openClipByIdUseCase
                .invoke(
                    storyId = clipId,
                    isExternal = false,
                    allowFallbackToFirst = clipId != null
                )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The theme is stored when the method is called. The use case's return value is ignored, and
     * Prepared carries the requested clipId.
     */
    fun openTileFlow(
        clipId: String,
        itemView: View?,
        uiTheme: UiTheme,
    ): Flow<OpenPreparations.OpenTilePreparations> {
        themeHolder.uiTheme = uiTheme
        return flow {
            emit(
                OpenPreparations.OpenTilePreparations.Loading(
                    view = itemView,
                    clipId = clipId
                )
            )
            try {
                openClipByIdUseCase.invoke(
                    storyId = clipId,
                    isExternal = false,
                    allowFallbackToFirst = false
                )
                emit(
                    OpenPreparations.OpenTilePreparations.Prepared(
                        data = clipId,
                        view = itemView,
                        scopeId = scope
                    )
                )
            } catch (e: Exception) {
                emit(
                    OpenPreparations.OpenTilePreparations.Failed(e)
                )
            }
        }
    }

    /**
     * -1 is a sentinel meaning cancel everything. Any other index cancels only its matching entry,
     * and an index that is not tracked does nothing.
     */
    fun cancelPreload(
        index: Int = -1,
    ) {
        if (index != -1) {
            val preloaded = currentPreloadedIndices
                .firstOrNull {
                    it.index == index
                }
            if (preloaded != null) {
                currentPreloadedIndices.remove(preloaded)
                val fetcher = preloaded
                fetcher.let {
                    // Each entry is removed from the tag registry and cancelled in both the
                    // preloader and the prefetch manager.
                    loadingManager.tagRegistry.remove(it)
                    loadingManager.preloader.cancel(it)
                    loadingManager.prefetchManager.cancel(it)
                }
            }
        } else {
            currentPreloadedIndices.forEach { preloaded ->
                val fetcher = preloaded
                fetcher.let {
                    loadingManager.tagRegistry.remove(it)
                    loadingManager.preloader.cancel(it)
                    loadingManager.prefetchManager.cancel(it)
                }
            }
            // The set is cleared after the loop, because removing entries inside forEach would
            // modify the set while it is being iterated.
            currentPreloadedIndices.clear()
        }
    }

    fun preloadCurrentVisibleClipItems(
        items: Set<Int>
    ) {
        // This collector stays active until the next call or until coroutineScope ends. It reruns
        // on every list state, always against the items set captured by this call.
        preloadVisibleJob?.cancel()
        // Runs again on every list state, including states caused only by read-status changes, and
        // reconciles tracking against the captured items.
        preloadVisibleJob = coroutineScope.launch {
            listUiState.collect { uiState ->
                if (uiState is StorytellerClipListUiState.Success) {
                    // Keeps only the requested indices that are not already tracked.
                    val newIndices = items.filter { newClip ->
                        currentPreloadedIndices.none {
                            it.index == newClip
                        }
                    }
                    newIndices
                        .mapNotNull {
                            // An index past the end of the list gets no entry, so it is tried
                            // again on the next state.
                            val clip = uiState.clipFeed.clips.getOrNull(it) ?: return@mapNotNull null
                            StoryIndexWithPreFetcher(
                                index = it,
                            ).also {
                                currentPreloadedIndices.add(it)
                                preloadClip(
                                    preFetcher = it,
                                    clip = clip,
                                )
                            }
                        }

                    // Copied into a list before cancelPreload removes entries from the set. For
                    // example, with {0,1,2} tracked and items {1,2,3}, index 3 is started and
                    // index 0 is cancelled.
                    val repeatedClipIndices = currentPreloadedIndices.filter { index ->
                        items.all { it != index.index }
                    }

                    repeatedClipIndices.forEach {
                        cancelPreload(it.index)
                    }
                }
            }
        }
    }

    // Builds a single-page story from the clip and prefetches its media
    private fun preloadClip(
        preFetcher: StoryIndexWithPreFetcher,
        clip: Clip,
    ) {
        // The medium thumbnail becomes the profile picture, or an empty string if there is none.
        val imageThumbnail = clip
            .thumbnail
            .getThumbnail(ThumbnailSize.MEDIUM)

        val readStatus = when (clip.viewed) {
            true -> ReadStatus.READ
            false -> ReadStatus.UNREAD
        }

        // A single VIDEO page whose id and storyId are both the clip ID. A missing poster URL or
        // ad ID becomes an empty string.
        val page = Page(
            id = clip.id,
            storyId = clip.id,
            type = PageType.VIDEO,
            title = clip.title,
            duration = clip.duration,
            playCardUri = clip.posterSourceUrl ?: "",
            uri = clip.url,
            swipeUpText = "",
            actionType = ActionTypeDto.NONE,
            swipeUpUrl = "",
            hasAction = false,
            originalIndex = 0,
            readStatus = readStatus,
            adId = clip.adId ?: "",
            isAd = clip.isAd,
            metadata = clip.metadata,
        )

        // A one-page story where all three titles are the clip title.
        val story = Story(
            id = clip.id,
            titles = StoryTitles(clip.title, clip.title, clip.title),
            profilePictureUri = imageThumbnail.orEmpty(),
            readStatus = readStatus,
            pageCount = 1,
            isAd = clip.isAd,
            thumbnails = clip.thumbnail,
            pages = listOf(page),
            categories = clip.tags,
            adId = clip.adId.orEmpty(),
            isLive = clip.isLive,
            isPinned = false,
            timestamp = clip.date,
            initialPage = null,
            sortOrder = null,
            isClip = true,
            chipText = null,
            metadata = clip.metadata,
        )
        // Placeholder stories skip all prefetching and preloading.
        if (!story.isPlaceholder) {
            val prefetchManager = loadingManager.prefetchManager
            // Only the first page that the prefetch manager's status repository reports as unread
            // is prefetched. If there is none, nothing is prefetched.
            story.getFirstUnreadPage(prefetchManager.userStatusRepo)?.let {
                prefetchManager.prefetchPage(it, preFetcher)
            }

            story.categories.forEach {
                val thumbnailUrl = it.thumbnailUrl
                if (thumbnailUrl != null)
                    prefetchManager.prefetchThumbnail(thumbnailUrl, preFetcher)
            }

            // The first page's URI is preloaded. With the single page built above, that is
            // clip.url.
            val primary = story.pages.firstOrNull()
            val dataSource = primary?.uri
            if (dataSource != null)
                loadingManager.preloader.preload(
                    fetcher = preFetcher,
                    uri = dataSource,
                    isAd = false,
                )
        }
    }

    /**
     * The launched job replaces and cancels any earlier reload. Viewed IDs are reloaded from the
     * repository and the read-status trigger is emitted before the saved-status sync and the
     * fetch. isFollowing is passed as shouldCacheClipContent, and onReloadDone is handed to the
     * fetch as its handler.
     */
    fun reloadData(
        forceReload: Boolean,
        isFollowing: Boolean = false,
        onReloadDone: suspend (isSuccess: Boolean) -> Unit = { },
    ) {
        setReloadDataJob = coroutineScope.launch {
            // When reloading, get the latest viewed clip IDs from the repository
            viewedClips.value = (statusRepo as UserStatusRepositoryImpl).getViewedClipIds()
            // Trigger UI update to reflect any persisted read status
            updateReadStatusFlow.emit(Unit)
            syncLocalClipSavedStatusUseCase()
            refreshClipFeedUseCase
                .clipsRepository
                .fetchClipFeed(
                    refresh = forceReload,
                    shouldCacheClipContent = isFollowing,
                    fetchHandler = onReloadDone,
                )
        }
    }

    /**
     * Returns the launched job so callers can wait on it or cancel it. Exceptions are printed and
     * not rethrown.
     */
    fun selectDifferentClipById(clipId: String?): Job {
        return coroutineScope.launch {
            try {
                selectDifferentClipByIdUseCase(clipId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Uses the same call that init makes for search scopes.
     */
    fun updateSearchQuery(searchInput: SearchInput) {
        setSearchQueryUseCase.updateClip(searchInput)
    }
}
