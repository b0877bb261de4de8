/*
 * Turns the stories of one scope's data source into tiles. Each bind or search subscribes the
 * delegate to the source's events and then loads, and each load replaces pendingTiles with the
 * stories that are not ads and calls updateUI. The data source is the cache of the scope's
 * container. It is created lazily under this model's handle, with the search input as its pending
 * filter, and onCleared releases the handle. A tap enters the story through the data source in
 * list playback mode.
 */
package com.torsano.ui.compose.viewmodel

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.torsano.ads.ActivityScopeId
import com.torsano.ads.ScopeContainerManager
import com.torsano.ads.ScopeHandle
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope
import com.torsano.ads.StorytellerDataSource
import com.torsano.clip.SearchInput
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.thumbnails.Thumbnails
import com.torsano.ui.compose.TileModel
import com.torsano.ui.compose.storyToTile
import com.torsano.ui.list.StorytellerDelegatesCallbacks
import com.torsano.ui.list.StorytellerListViewDelegate
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * The tiles of a stories row or grid: the stories of the model's categories (or of a search),
 * loaded through the scope's data source; a tapped tile opens the story player there.
 */
class StorytellerStoriesEntryPointViewModel(
    private val dataModel: StorytellerStoriesDataModel,
    searchInput: SearchInput?,
) : StorytellerEntryPointViewModel<StorytellerStoriesDataModel>(searchInput) {

    override val placeholders: ImmutableList<TileModel> get() = PLACEHOLDERS

    override val reloadingConfigTheme: SettingsTheme.Behavior.Reloading? = null

    /**
     * A search input gives a stories search scope; without one the scope is keyed by the model's
     * categories, and null categories count as none.
     */
    override val scope: ScopeId =
        if (searchInput != null) SearchScope(searchInput, isForStories = true) else ActivityScopeId(dataModel.categories.orEmpty())

    private val dismissed = mutableStateOf<Any?>(null)
    override val playerDismissed: State<Any?> = dismissed

    private val handle = ScopeHandle(javaClass.simpleName)
    private val manager: ScopeContainerManager
        get() = (ComponentHolder.component() as StorytellerComponent).scopeContainerManagerProvider.get()
    /**
     * Lazy, so the container is opened on first use; pendingFilter starts as the constructor's
     * search input, and search replaces it.
     */
    private val dataSource: StorytellerDataSource by lazy {
        (manager.containerOf(scope, handle) as StorytellerComponentImpl).getCache().apply { pendingFilter = searchInput }
    }

    override fun bindComposable(delegate: StorytellerListViewDelegate) {
        // Subscribes on every bind, each time with the delegate given.
        subscribe(delegate)
        reloadData()
    }

    override fun search(searchInput: SearchInput, delegate: StorytellerListViewDelegate) {
        subscribe(delegate)
        // The new filter is set before the refreshing load, which also passes the query text.
        dataSource.pendingFilter = searchInput
        load(refresh = true, query = searchInput.query)
    }

    /** Load and player events of the data source go to [delegate], user activities to the host. */
    private fun subscribe(delegate: StorytellerListViewDelegate) {
        dataSource.subscribeToEvents(
            scope = viewModelScope,
            onPagerActivityEvent = StorytellerDelegatesCallbacks.onPagerActivityEventCallback(delegate),
            onStoryEvent = StorytellerDelegatesCallbacks.onStoryEventCallback(delegate),
            onInteractionEvent = StorytellerDelegatesCallbacks.onInteractionEventCallback(viewModelScope),
        )
    }

    /**
     * A plain reload passes a null query and refreshes only when forceReload is set.
     */
    override fun reloadData(forceReload: Boolean) = load(forceReload, query = null)

    private fun load(refresh: Boolean, query: String?) {
        // Reset from the model before every load; null categories become an empty list.
        dataSource.categories = dataModel.categories.orEmpty()
        // The query goes in as the categories argument; null stories from the callback become an
        // empty list and so clear the tiles.
        StorytellerDataSource.loadStories(dataSource, categories = query, refresh = refresh) { stories ->
            pendingTiles.clear()
            // Ads are dropped, so there can be fewer tiles than stories loaded.
            pendingTiles.addAll(stories.orEmpty().filter { !it.isAd }.map { it.storyToTile })
            updateUI()
        }
    }

    override fun onTileClicked(
        context: Context,
        id: String,
        theme: UiTheme,
        style: StorytellerListViewStyle,
        listMarker: String,
        isInSearch: Boolean,
    ) {
        // Opens the tapped story with all stories, not only the unread ones, in list playback;
        // errors are only logged.
        StorytellerDataSource.enterStory(
            dataSource,
            context,
            scope,
            storyId = id,
            unreadOnly = false,
            playbackMode = PlaybackMode.LIST,
            isInSearch = isInSearch,
            onError = { logError(it) },
        )
    }

    /** Stories load their pages when opened; the tiles on screen need nothing ahead. */
    override fun updateCurrentVisibleItems(items: Set<Int>) = Unit

    override fun onCleared() {
        manager.release(handle)
        super.onCleared()
    }

    companion object {
        /**
         * Four loading tiles, one list shared by all instances.
         */
        private val PLACEHOLDERS: ImmutableList<TileModel> = List(4) {
            TileModel("placeholder-$it", true, Thumbnails.EMPTY, "", "", "", false, false, false, false, false)
        }.toImmutableList()

        fun provideViewModelFactory(dataModel: StorytellerStoriesDataModel, searchInput: SearchInput?) =
            object : ViewModelProvider.Factory {
                // The cast is unchecked: this view model is built whatever class is asked for.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    StorytellerStoriesEntryPointViewModel(dataModel, searchInput) as T
            }
    }
}
