/*
 * Turns the clip feed of one scope into tiles for the shared entry-point state. The first bind
 * starts collecting the controller's UI state and the feed's load events, and every bind or search
 * reloads through the controller. A Success state replaces pendingTiles and calls updateUI, and
 * any other state leaves the tiles as they are. A tap goes through the controller's open flow to
 * ClipPagerActivity. The controller and the container come from the manager under this model's
 * handle, and onCleared releases that handle.
 */
package com.torsano.ui.compose.viewmodel

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.torsano.activity.findActivity
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.ScopeHandle
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope
import com.torsano.clip.SearchInput
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.thumbnails.Thumbnails
import com.torsano.ui.compose.TileModel
import com.torsano.ui.compose.clipsToTiles
import com.torsano.ui.list.StorytellerDelegatesCallbacks
import com.torsano.ui.list.StorytellerListViewDelegate
import com.torsano.ui.list.clips.OpenPreparations
import com.torsano.ui.list.clips.StorytellerClipListUiState
import com.torsano.ui.list.clips.StorytellerClipsController
import com.torsano.ui.list.clips.StorytellerClipsControllerManager
import com.torsano.ui.pager.ClipPagerActivity
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch

/**
 * The tiles of a clips row or grid: the clips of the model's collection (or of a search), from the
 * scope's clips controller; a tapped tile opens the clips player there.
 */
class StorytellerClipsEntryPointViewModel(
    private val dataModel: StorytellerClipsDataModel,
    searchInput: SearchInput?,
) : StorytellerEntryPointViewModel<StorytellerClipsDataModel>(searchInput) {

    override val placeholders: ImmutableList<TileModel> get() = PLACEHOLDERS

    override val reloadingConfigTheme: SettingsTheme.Behavior.Reloading? = null

    /**
     * With a search input the scope is a clips search scope that still carries the collection;
     * without one it is the collection's own scope.
     */
    override val scope: ScopeId =
        if (searchInput != null) SearchScope(searchInput, isForStories = false, collectionId = dataModel.collection)
        else ClipCollectionScope(dataModel.collection)

    private val dismissed = mutableStateOf<Any?>(null)
    override val playerDismissed: State<Any?> = dismissed

    private val handle = ScopeHandle(javaClass.simpleName)
    /**
     * Looked up from the component on every access, not kept.
     */
    private val manager: StorytellerClipsControllerManager
        get() = (ComponentHolder.component() as StorytellerComponent).clipsControllerManagerProvider.get()
    /**
     * Lazy, so the controller is fetched on first use, after scope is set; it is registered under
     * handle, which onCleared releases.
     */
    private val controller: StorytellerClipsController by lazy { manager.controllerOf(scope, handle) }
    private var delegate: StorytellerListViewDelegate? = null

    override fun bindComposable(delegate: StorytellerListViewDelegate) {
        // Only the first bind starts the collectors; later binds only replace the delegate and
        // reload, so the flows are not collected a second time.
        val first = this.delegate == null
        this.delegate = delegate
        if (first) {
            viewModelScope.launch {
                // Any state other than Success returns from the lambda for that emission only, so
                // the last tiles stay on screen.
                controller.listUiState.collect { state ->
                    val clips = when (state) {
                        is StorytellerClipListUiState.Success -> state.clipFeed.clips
                        else -> return@collect
                    }
                    pendingTiles.clear()
                    pendingTiles.addAll(clips.clipsToTiles(showUnreadIndicator = true))
                    updateUI()
                }
            }
            // The scope's clip feed reports each load once it holds the result, with its count.
            val loads = (manager.containerOf(scope, handle) as StorytellerComponentImpl).repository.events
            // this.delegate is read again at each event, so every event reaches the delegate set
            // most recently by bind or search.
            viewModelScope.launch { loads.collect { StorytellerDelegatesCallbacks.onStoryEventCallback(this@StorytellerClipsEntryPointViewModel.delegate)(it) } }
        }
        reloadData()
    }

    override fun search(searchInput: SearchInput, delegate: StorytellerListViewDelegate) {
        this.delegate = delegate
        // The query is updated before the reload, so the reload fetches the new search.
        controller.updateSearchQuery(searchInput)
        reloadData()
    }

    override fun reloadData(forceReload: Boolean) = controller.reloadData(forceReload)

    override fun onTileClicked(
        context: Context,
        id: String,
        theme: UiTheme,
        style: StorytellerListViewStyle,
        listMarker: String,
        isInSearch: Boolean,
    ) {
        // With no activity there is nothing to open the player from, so the tap is ignored.
        val activity: Activity = context.findActivity() ?: return
        controller.clipOpenedFromTileCompose()
        viewModelScope.launch {
            // A Prepared result opens the pager with its scope and data, a Failed result is only
            // logged, and any other result is skipped.
            controller.openTileFlow(id, null, theme).collect {
                if (it is OpenPreparations.OpenTilePreparations.Prepared) {
                    ClipPagerActivity.open(activity, it.scopeId, it.data, true)
                } else if (it is OpenPreparations.OpenTilePreparations.Failed) {
                    logError(it.e)
                }
            }
        }
    }

    override fun updateCurrentVisibleItems(items: Set<Int>) = controller.preloadCurrentVisibleClipItems(items)

    override fun onCleared() {
        manager.release(handle)
        super.onCleared()
    }

    companion object {
        /**
         * Four loading tiles with empty thumbnails and texts, one list shared by all instances.
         */
        private val PLACEHOLDERS: ImmutableList<TileModel> = List(4) {
            TileModel("placeholder-$it", true, Thumbnails.EMPTY, "", "", "", false, false, false, false, false)
        }.toImmutableList()

        fun provideViewModelFactory(dataModel: StorytellerClipsDataModel, searchInput: SearchInput?) =
            object : ViewModelProvider.Factory {
                // The cast is unchecked: the factory builds this view model whatever class is
                // asked for.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    StorytellerClipsEntryPointViewModel(dataModel, searchInput) as T
            }
    }
}
