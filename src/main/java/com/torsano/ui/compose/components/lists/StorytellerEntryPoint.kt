/*
 * Shows a data model's tiles as a row or a grid. A clips or stories view model is picked by the
 * model's type and keyed on the model key plus the search query. Effects tie the list state, the
 * delegate, the lifecycle, the search, scroll-to-start and auto-reload to that view model. The
 * tile list and the scroll target flow back from the view model into StorytellerRow or
 * StorytellerGrid. Clicks reach the view model only while clicksEnabled is true, and scrollToTile
 * moves the list only when the screen is resumed and the target tile is off screen.
 */
package com.torsano.ui.compose.components.lists

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torsano.Storyteller
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.di.StorytellerComponent
import com.torsano.di.ComponentHolder
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiThemeBuilder
import com.torsano.clip.SearchInput
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.ui.compose.ScrollTileModel
import com.torsano.ui.compose.components.lists.grid.StorytellerGrid
import com.torsano.ui.compose.components.lists.grid.StorytellerGridState
import com.torsano.ui.compose.components.lists.row.StorytellerDataState
import com.torsano.ui.compose.components.lists.row.StorytellerRow
import com.torsano.ui.compose.components.lists.row.StorytellerRowState
import com.torsano.ui.compose.viewmodel.StorytellerClipsEntryPointViewModel
import com.torsano.ui.compose.viewmodel.StorytellerEntryPointViewModel
import com.torsano.ui.compose.viewmodel.StorytellerStoriesEntryPointViewModel
import com.torsano.ui.list.StorytellerListViewDelegate

@Composable
fun StorytellerEntryPoint(
    modifier: Modifier = Modifier,
    state: StorytellerDataState,
    dataModel: StorytellerDataModel,
    isGrid: Boolean,
    isScrollableGrid: Boolean = false,
    clicksEnabled: Boolean,
    delegate: StorytellerListViewDelegate,
    searchInput: SearchInput? = null
) {
    // DARK always gives true and AUTO follows the system setting. Any other style gives false.
    val isDarkModeEnabled = when (dataModel.uiStyle) {
        StorytellerListViewStyle.DARK -> true
        StorytellerListViewStyle.AUTO -> isSystemInDarkTheme()
        else -> false
    }
    val context = LocalContext.current
    // The theme comes from the data model first, then the global Storyteller theme, and last a
    // freshly built LIGHT_AND_DARK theme named "default", so it is never null.
    val theme = dataModel.theme ?: Storyteller.theme
    ?: UiThemeBuilder().apply { name = "default" }.build(ThemeType.LIGHT_AND_DARK)
    val currentTheme = theme.activeTheme(context, dataModel.uiStyle)
    val isStory = dataModel is StorytellerStoriesDataModel
    // The id is rebuilt only when one of its keys changes. It feeds shouldAnimate, onTileClicked
    // and the grid's columnsKey. For example, a story row with id "a" and no search gives "[id=a,
    // isGrid=false, isScrollableGrid=false, isStory=true, searchInput=null]".
    val uniqueSectionId = remember(dataModel, isGrid, isScrollableGrid, isStory, searchInput) {
        "[id=${dataModel.id}, isGrid=$isGrid, isScrollableGrid=$isScrollableGrid, isStory=$isStory, searchInput=$searchInput]"
    }

    val viewModel: StorytellerEntryPointViewModel<*> = when (dataModel) {
        is StorytellerClipsDataModel -> {
            // The key joins the model key and the query, so each query gets its own instance. Key
            // "k" with query "goal" gives "kgoal", and with no search it gives just "k".
            val vm = viewModel<StorytellerClipsEntryPointViewModel>(
                key = dataModel.key + (searchInput?.query ?: ""),
                factory = StorytellerClipsEntryPointViewModel.provideViewModelFactory(dataModel, searchInput)
            )
            // Keyed on the id and the view model only, so a new delegate passed with the same id is
            // not bound again.
            LaunchedEffect(dataModel.id, vm) {
                vm.bindComposable(delegate)
            }
            vm
        }
        is StorytellerStoriesDataModel -> {
            val vm = viewModel<StorytellerStoriesEntryPointViewModel>(
                key = dataModel.key + (searchInput?.query ?: ""),
                factory = StorytellerStoriesEntryPointViewModel.provideViewModelFactory(dataModel, searchInput)
            )
            // As in the clips branch, a new delegate passed with the same id is not bound again.
            LaunchedEffect(dataModel.id, vm) {
                vm.bindComposable(delegate)
            }
            vm
        }
    }

    // Rebinds when the theme or the view model changes so the animate-on-reorder setting is applied
    // again. The reload callback does nothing while the data model is invalid.
    LaunchedEffect(dataModel.id, currentTheme, viewModel) {
        // Only row and grid states are bound. The reload lambda captures this composition's data
        // model and view model.
        when (state) {
            is StorytellerRowState -> {
                state.bind(currentTheme.lists.animateTilesOnReorder) {
                    if (dataModel.isValid()) {
                        viewModel.reloadData()
                    }
                }
            }
            is StorytellerGridState -> {
                state.bind(currentTheme.lists.animateTilesOnReorder, isScrollableGrid) {
                    if (dataModel.isValid()) {
                        viewModel.reloadData()
                    }
                }
            }
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Collected as state, so each lifecycle change recomposes and restarts the effects keyed on
    // currentState.
    val currentState by lifecycleOwner.lifecycle.currentStateFlow.collectAsState()
    // Fetched once per composition. The cast assumes the provider returns a StorytellerPlayerBase.
    val player = remember {
        (ComponentHolder.component() as StorytellerComponent).playerProvider.get() as StorytellerPlayerBase
    }
    val view = LocalView.current
    LaunchedEffect(currentState) {
        // When the screen resumes without a visible player or a search, clear the player's title after a short delay
        if (currentState == Lifecycle.State.RESUMED && !Storyteller.isPlayerVisible && searchInput == null) {
            view.postDelayed({
                player.setTitle(null)
            }, 100L)
        }
        // Runs on every lifecycle change, after the optional title reset is posted.
        viewModel.setCurrentLifecycleState(currentState)
    }

    // Runs again when the search input or the data model changes. A null input starts no search
    // here.
    LaunchedEffect(searchInput, dataModel) {
        if (searchInput != null) {
            viewModel.search(searchInput, delegate)
        }
    }

    val scrollTile by viewModel.getScrollToTileState().collectAsState()
    val tileList by viewModel.getTileListDataFlow().collectAsState()
    val isInteracting = remember { mutableStateOf(false) }
    val animationEnabled = remember { mutableStateOf(true) }

    // Track the items currently on screen
    TrackVisibleItems(state, viewModel)

    // updateUI runs when an interaction ends, and also on first composition because the flag
    // starts as false.
    LaunchedEffect(isInteracting.value) {
        if (!isInteracting.value) {
            viewModel.updateUI()
        }
    }

    // Collects for as long as this composable stays composed with the same view model. False
    // emissions are ignored.
    LaunchedEffect(viewModel) {
        viewModel.getScrollToStartAfterReload().collect { scroll ->
            if (!scroll) {
                return@collect
            }
            try {
                // Turn off animation while scrolling back to the first item
                animationEnabled.value = false
                // While this scroll runs, animationEnabled is false, and it is passed as
                // userScrollEnabled, so user scrolling is blocked too. The finally block turns it
                // back on and clears the request even if the scroll throws.
                state.scrollToItem(0, 0)
            } catch (e: Exception) {
                viewModel.logError(e)
            } finally {
                // turn animation back on again
                animationEnabled.value = true
                viewModel.clearScrollToStart()
            }
        }
    }

    // Auto-reloading lasts exactly as long as this composable keeps the same view model. Leaving
    // composition also drops any selection.
    DisposableEffect(viewModel) {
        viewModel.startAutoReloading()
        onDispose {
            viewModel.stopAutoReloading()
            // The view model drops its selection whenever this composable leaves composition or
            // the view model changes.
            viewModel.clearSelection()
        }
    }

    when {
        // A row needs both !isGrid and a row state. A grid state draws a grid whatever isGrid
        // says, and any other combination draws nothing.
        !isGrid && state is StorytellerRowState -> {
            val visibleItemsInfo by remember {
                derivedStateOf {
                    // Maps visible layout indices to tile ids. The list is rebuilt when the
                    // visible items or the tile list change.
                    state.rowLayoutInfo.visibleItemsInfo.map { tileList[it.index].id }
                }
            }

            // Runs again each time the view model emits a new scroll target.
            LaunchedEffect(scrollTile) {
                scrollToTile(visibleItemsInfo, currentState, state, scrollTile)
            }

            val displayLimit = dataModel.displayLimit
            StorytellerRow(
                modifier = modifier,
                state = state,
                tiles = tileList,
                disabled = isDarkModeEnabled,
                isRound = dataModel.isRound,
                maxItems = displayLimit,
                theme = currentTheme,
                selectedId = scrollTile.id,
                shouldAnimate = { viewModel.shouldAnimate(uniqueSectionId) },
                showLabels = isStory,
                showBadges = searchInput != null,
                onClearSelection = {
                    viewModel.clearSelection()
                },
                onUpdateInteraction = {
                    isInteracting.value = it
                    viewModel.setInteracting(isInteracting.value)
                },
                userScrollEnabled = animationEnabled.value,
            ) {
                // Clicks are dropped while clicksEnabled is false. The last argument tells the
                // view model whether the tile came from a search.
                if (clicksEnabled) {
                    viewModel.onTileClicked(context, it, theme, dataModel.uiStyle, uniqueSectionId, searchInput != null)
                }
            }
        }
        state is StorytellerGridState -> {
            val visibleItemsInfo by remember {
                derivedStateOf {
                    state.gridLayoutInfo.visibleItemsInfo.map { tileList[it.index].id }
                }
            }
            // Same scroll handling as the row, using the grid's visible items.
            LaunchedEffect(scrollTile) {
                scrollToTile(visibleItemsInfo, currentState, state, scrollTile)
            }
            // The state gets the smaller of the list size and the limit. With 12 tiles and a limit
            // of 8 it gets 8, and with 5 tiles it gets 5. The grid itself still receives the raw
            // displayLimit.
            state.tileCount = minOf(tileList.size, dataModel.displayLimit)

            StorytellerGrid(
                state = state,
                tiles = tileList,
                tileCount = dataModel.displayLimit,
                isVisible = isDarkModeEnabled,
                theme = currentTheme,
                selectedId = scrollTile.id,
                shouldAnimate = { viewModel.shouldAnimate(uniqueSectionId) },
                isSelectable = isStory,
                isDisabled = searchInput != null,
                onClearSelection = {
                    viewModel.clearSelection()
                },
                onTileClicked = {
                    if (clicksEnabled) {
                        viewModel.onTileClicked(context, it, theme, dataModel.uiStyle, uniqueSectionId, searchInput != null)
                    }
                },
                modifier = modifier,
                columnsKey = uniqueSectionId,
                isScrollable = isScrollableGrid,
                userScrollEnabled = animationEnabled.value
            )
        }
    }
}

/**
 * Scrolls the list so the target tile is in view, but only if it is not already on screen.
 */
private suspend fun scrollToTile(
    visibleTiles: List<String>,
    currentState: Lifecycle.State,
    dataState: StorytellerDataState,
    scrollTile: ScrollTileModel?
) {
    // Leaves the list alone in every lifecycle state except RESUMED.
    if (currentState != Lifecycle.State.RESUMED) {
        return
    }
    // Needs a non-empty id that is not among the visible ids, plus a non-negative index. For
    // example, target "t3" at index 7 with visible ["t1","t2"] scrolls to 7. If "t3" is visible,
    // nothing happens.
    if (!scrollTile?.id.isNullOrEmpty() &&
        visibleTiles.firstOrNull { it == scrollTile?.id } == null &&
        scrollTile?.index!=null &&
        scrollTile.index > -1
    ) {
        // An offset of 0 puts the target item at the start of the viewport.
        dataState.scrollToItem(scrollTile.index, 0)
    }
}
