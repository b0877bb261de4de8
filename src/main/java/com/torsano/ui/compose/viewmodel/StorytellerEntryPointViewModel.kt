/*
 * Base view model for an entry-point tile list. Compose reads the list as a StateFlow that starts
 * with the subclass placeholders. The list is replaced only when updateUI flushes the pendingTiles
 * buffer, and that also raises the scroll-to-start flag. At construction the model registers with
 * the app lifecycle listener and it unregisters in onCleared. Foregrounding restarts auto-reload
 * and may force a reload, while backgrounding stops it. Auto-reload depends on the view reporting
 * its state through setCurrentLifecycleState.
 */
package com.torsano.ui.compose.viewmodel

import android.content.Context

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.torsano.Storyteller
import com.torsano.ads.ScopeHandle
import com.torsano.ads.ScopeId
import com.torsano.clip.SearchInput
import com.torsano.data.StorytellerDataModel
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.lifecycle.AppStateListener
import com.torsano.lifecycle.WeakListenerFilter
import com.torsano.ui.compose.ScrollTileModel
import com.torsano.ui.compose.TileModel
import com.torsano.ui.list.StorytellerListViewDelegate

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

abstract class StorytellerEntryPointViewModel<T : StorytellerDataModel>(
    private var searchInput: SearchInput?
) : ViewModel(), AppStateListener {

    /**
     * Shown in the tile flow until the first updateUI call publishes real tiles.
     */
    abstract val placeholders: ImmutableList<TileModel>

    /**
     * When null, foreground reload does not run, and neither does reloadOnDismissPlayer, because
     * both compare a flag to true.
     */
    abstract val reloadingConfigTheme: SettingsTheme.Behavior.Reloading?

    abstract val scope: ScopeId
    abstract val playerDismissed: State<Any?>

    /**
     * Resolved on first use, and the provider's result is cast to
     * StorytellerTileAnimationController in shouldAnimate.
     */
    private val tileAnimationController by lazy {
        (ComponentHolder.getComponent() as StorytellerComponent).tileAnimationControllerProvider
    }

    private val loggingService by lazy {
        (ComponentHolder.getComponent() as StorytellerComponent).loggingService()
    }

    val logger = ScopeHandle(javaClass.simpleName)


    private val tileListState: MutableStateFlow<ImmutableList<TileModel>> =
        MutableStateFlow(placeholders)

    /**
     * Buffer added to when receiving updated tiles
     */
    val pendingTiles = ArrayList<TileModel>()

    /**
     * These three fields hold the last settings so that a call to startAutoReloading() with no
     * arguments, such as from onAppForegrounded, restarts with them.
     */
    private var autoReloadJob: kotlinx.coroutines.Job? = null
    private var autoReloadEnabled: Boolean = false
    private var autoReloadDurationMs: Long = 0

    abstract fun search(searchInput: SearchInput, delegate: StorytellerListViewDelegate)
    abstract fun onTileClicked(
        context: Context,
        id: String,
        theme: UiTheme,
        style: StorytellerListViewStyle,
        listMarker: String,
        isInSearch: Boolean
    )

    abstract fun updateCurrentVisibleItems(items: Set<Int>)
    abstract fun reloadData(forceReload: Boolean = true)
    abstract fun bindComposable(delegate: StorytellerListViewDelegate)

    val scrollToStart: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * The UI should call this after scrolling. A StateFlow drops equal values, so setting true
     * while the flag is still true would not emit again.
     */
    fun clearScrollToStart() {
        scrollToStart.update { false }
    }

    private val scrollToTileState = MutableStateFlow(ScrollTileModel.EMPTY)
    fun clearSelection() {
        loggingService.log(
            "$this Clearing selection ${scrollToTileState.value}",
            "TileAnimation"
        )
        scrollToTileState.value = ScrollTileModel.EMPTY
    }

    /**
     * Backed by properties declared at the end of the class.
     */
    fun getScrollToTileState(): StateFlow<ScrollTileModel> = scrollToTileFlow
    fun getScrollToStartAfterReload(): StateFlow<Boolean> = scrollToStartAfterReloadFlow
    fun getTileListDataFlow(): StateFlow<ImmutableList<TileModel>> = tileListDataFlow

    fun logError(e: Exception) {
        loggingService.log("${javaClass.simpleName} Error: $e", "Storyteller")
    }

    fun getSearchInput(): SearchInput? = searchInput

    private var currentLifecycleState: Lifecycle.State? = null

    fun setCurrentLifecycleState(state: Lifecycle.State) {
        currentLifecycleState = state
    }

    override fun onAppForegrounded() {
        startAutoReloading()
        // The reload is skipped while the player is on screen. When it runs, a reload is forced
        // and the list is asked to scroll back to the start.
        if (reloadingConfigTheme?.reloadOnForeground == true && !com.torsano.Storyteller.isPlayerVisible) {
            reloadData()
            viewModelScope.launch {
                scrollToStart.update { true }
            }
        }
    }

    override fun onAppBackgrounded() {
        stopAutoReloading()
    }
    init {
        com.torsano.Storyteller.internalApplicationLifecycleListener.addListener(this)
    }

    override fun onCleared() {
        // Removes this instance by matching it with WeakListenerFilter rather than by direct
        // reference.
        com.torsano.Storyteller.internalApplicationLifecycleListener.listeners.removeAll(WeakListenerFilter(this))
        stopAutoReloading()
        super.onCleared()
    }

    fun shouldAnimate(listMarker: String): Boolean {
        // This consumes the marker, so it returns true only once for each openTile call with that
        // marker.
        return (tileAnimationController.get() as StorytellerTileAnimationController).shouldAnimate(listMarker)
    }

    /**
     * For example, startAutoReloading(true, 30000) stores both values, and a later
     * startAutoReloading() reuses them. If enabled is false or a search input is set, nothing is
     * launched.
     */
    fun startAutoReloading(
        enabled: Boolean = this.autoReloadEnabled,
        durationMs: Long = this.autoReloadDurationMs
    ) {
        this.autoReloadEnabled = enabled
        this.autoReloadDurationMs = durationMs
        if (enabled && searchInput == null) {
            // The job waits a full interval before its first reload, and it keeps looping until it
            // is cancelled.
            val job = viewModelScope.launch {
                while (isActive) {
                    delay(autoReloadDurationMs)
                    // A tick is skipped while the player is visible or the screen is not RESUMED,
                    // but the loop goes on to the next interval.
                    if (!com.torsano.Storyteller.isPlayerVisible && currentLifecycleState == Lifecycle.State.RESUMED) {
                        reloadData(forceReload = false)
                    }
                }
            }
            // The new job starts before the old one is cancelled, so at most one loop stays
            // referenced.
            autoReloadJob?.cancel()
            autoReloadJob = job
        }
    }

    fun stopAutoReloading() {
        autoReloadJob?.cancel()
        autoReloadJob = null
    }

    private var interacting: Boolean = false

    fun setInteracting(value: Boolean) {
        interacting = value
    }

    fun updateUI() {
        // An empty buffer leaves both the list and the scroll flag unchanged.
        if (pendingTiles.isNotEmpty()) {
            // The buffer is copied before it is cleared, so the published list does not change
            // with later additions.
            tileListState.value = pendingTiles.toImmutableList()
            pendingTiles.clear()

            scrollToStart.update { true }
        }
    }


    private val scrollToTileFlow = scrollToTileState.asStateFlow()
    /**
     * Exposes the mutable flow typed as a read-only StateFlow.
     */
    private val tileListDataFlow = tileListState
    private val scrollToStartAfterReloadFlow = scrollToStart
}
