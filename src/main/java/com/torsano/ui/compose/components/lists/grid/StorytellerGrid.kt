/*
 * Shows tiles as a grid with a fixed number of columns, built either as a lazily composed
 * scrollable grid or as a plain Layout that composes every tile. StorytellerGrid chooses the
 * variant from isScrollable and passes each one only the first tileCount tiles. Both variants
 * handle selection the same way: when selectedId matches a tile and shouldAnimate returns true,
 * that tile shrinks to 0.95 scale and back over about 200 ms, and then onClearSelection runs.
 * Clicks on a tile are ignored while its pulse runs, and one viewCache map is shared by every tile
 * of a grid.
 */
package com.torsano.ui.compose.components.lists.grid

import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.TileModel
import com.torsano.ui.compose.components.lists.animation.rememberLazyGridStateScrollAnimation
import com.torsano.ui.compose.components.lists.grid.noscroll.NonScrollableGridCells
import com.torsano.ui.compose.components.lists.grid.noscroll.rememberColumnCellWidthConstraints
import com.torsano.ui.compose.components.lists.grid.noscroll.rememberVerticalGridMeasurePolicy
import com.torsano.ui.compose.components.tiles.StorytellerSquareTile
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch

/**
 * Composes all tiles at once inside a custom Layout, so the grid takes its full content height and
 * does not scroll by itself. The top and bottom insets become padding outside the grid.
 */
@Composable
fun NonScrollableVerticalGrid(
    modifier: Modifier = Modifier,
    columns: Int,
    theme: UiTheme.Theme,
    tiles: ImmutableList<TileModel>,
    isVisible: Boolean,
    onClick: (String) -> Unit,
    selectedId: String,
    shouldAnimate: () -> Boolean,
    onClearSelection: () -> Unit,
    isSelectable: Boolean,
    isDisabled: Boolean
) {
    // Holds the theme's tile spacing in dp. It is used as the gap in both directions and in the
    // column width computation.
    val tileSize = theme.lists.grid.tileSpacing.dp
    // Remembered without keys, so it lasts as long as this grid stays in composition; the same map
    // instance goes to every tile.
    val viewCache = remember { mutableMapOf<String, Float>() }

    // With the spacing below, rememberColumnCellWidthConstraints divides the available width into
    // this many columns.
    val columnCells = NonScrollableGridCells.Fixed(columns)
    Layout(
        modifier = modifier.padding(
            top = theme.lists.grid.topInset.dp,
            bottom = theme.lists.grid.bottomInset.dp
        ),
        measurePolicy = rememberVerticalGridMeasurePolicy(
            columnWidthConstraints = rememberColumnCellWidthConstraints(
                columnCells,
                Arrangement.spacedBy(tileSize)
            ),
            horizontalArrangement = Arrangement.spacedBy(tileSize),
            verticalArrangement = Arrangement.spacedBy(tileSize)
        ),
        content = {
            tiles.forEach { tile ->
                val index = tiles.indexOf(tile)
                // Remembered per position rather than per tile, so after a reorder a tile takes
                // over the scale state of whatever tile was at that index; it starts at scale 1.
                val animatable = remember(index) { Animatable(1f) }
                // This scope belongs to the tile's composition and not to the effect below, so it
                // lives on when the effect restarts.
                val coroutineScope = rememberCoroutineScope()
                // Briefly pulse the selected tile, then clear the selection
                LaunchedEffect(selectedId, index) {
                    // The effect restarts when selectedId or index changes; only the tile whose id
                    // matches animates, and only if shouldAnimate returns true at that moment.
                    if (selectedId == tile.id && shouldAnimate.invoke()) {
                        // The pulse runs in the composition scope, so a later change of selectedId
                        // cancels the effect but not a pulse that has already started.
                        coroutineScope.launch {
                            // The logging service is fetched from the global holder on every
                            // pulse; the cast throws if the held component is not a
                            // StorytellerComponent.
                            val config = (ComponentHolder.getComponent() as StorytellerComponent).loggingService()
                            config.log("animating tile [$index] $selectedId", "TileAnimation")
                            // Two 100 ms tweens take the scale from 1.0 to 0.95 and back, about
                            // 200 ms in total.
                            animatable.animateTo(0.95f, animationSpec = tween(100))
                            animatable.animateTo(1f, animationSpec = tween(100))
                            animatable.snapTo(1f)
                            // Runs only after the pulse ends, so the selection clears once the
                            // tile is back at full size.
                            onClearSelection.invoke()
                        }
                    }
                }
                // The scale is read from animatable.value, so each animation frame updates this
                // tile's size.
                StorytellerSquareTile(
                    Modifier.scale(animatable.value),
                    tile.id,
                    tile.url,
                    tile.title,
                    tile.unread,
                    tile.pinned,
                    tile.live,
                    tile.alwaysLiveUnread,
                    theme,
                    isVisible,
                    tile.placeholder,
                    {
                        // A click during the pulse is dropped instead of being reported again.
                        if (!animatable.isRunning) {
                            onClick.invoke(tile.id)
                        }
                    },
                    isSelectable,
                    isDisabled,
                    viewCache,
                    tile.showUnreadIndicator
                )
            }
        }
    )
}

/**
 * Composes tiles lazily as they scroll into view, driven by the caller's lazyGridState. Here the
 * insets are content padding, so they scroll together with the tiles.
 */
@Composable
fun ScrollableVerticalGrid(
    modifier: Modifier = Modifier,
    state: StorytellerGridState,
    columns: Int,
    theme: UiTheme.Theme,
    isVisible: Boolean,
    onTileClicked: (String) -> Unit,
    tiles: ImmutableList<TileModel>,
    selectedId: String,
    shouldAnimate: () -> Boolean,
    onClearSelection: () -> Unit,
    isSelectable: Boolean,
    isDisabled: Boolean,
    userScrollEnabled: Boolean
) {
    // With reorder animation on, the grid uses the state returned by
    // rememberLazyGridStateScrollAnimation instead of the raw state.
    val stateToUse = if (theme.lists.animateTilesOnReorder) {
        state.lazyGridState.rememberLazyGridStateScrollAnimation()
    } else {
        state.lazyGridState
    }
    val viewCache = remember { mutableMapOf<String, Float>() }
    LazyVerticalGrid(
        modifier = modifier,
        state = stateToUse,
        contentPadding = PaddingValues(
            top = theme.lists.grid.topInset.dp,
            bottom = theme.lists.grid.bottomInset.dp
        ),
        columns = GridCells.Fixed(columns),
        reverseLayout = false,
        verticalArrangement = Arrangement.spacedBy(theme.lists.grid.tileSpacing.dp),
        horizontalArrangement = Arrangement.spacedBy(theme.lists.grid.tileSpacing.dp),
        userScrollEnabled = userScrollEnabled,
    ) {
        itemsIndexed(
            tiles,
            key = when (theme.lists.animateTilesOnReorder) {
                // Without keys, items are matched by position.
                false -> null
                // Keying by tile id lets the grid follow a tile when it moves, which animateItem
                // needs. Ids must then be unique, because the lazy grid rejects duplicate keys.
                true -> { _, tile -> tile.id }
            }
        ) { index, tile ->
            val animatable = remember(index) { Animatable(1f) }
            val coroutineScope = rememberCoroutineScope()

            LaunchedEffect(selectedId, index) {
                if (selectedId == tile.id && shouldAnimate.invoke()) {
                    coroutineScope.launch {
                        val config = (ComponentHolder.getComponent() as StorytellerComponent).loggingService()
                        config.log("animating tile [index=$index] $selectedId", "TileAnimation")
                        animatable.animateTo(0.95f, animationSpec = tween(100))
                        animatable.animateTo(1f, animationSpec = tween(100))
                        animatable.snapTo(1f)
                        onClearSelection.invoke()
                    }
                }
            }
            StorytellerSquareTile(
                Modifier
                    .scale(animatable.value)
                    .then(
                        if (theme.lists.animateTilesOnReorder) {
                            // Animates placement changes linearly over 200 ms when tiles are
                            // reordered.
                            Modifier.animateItem(tween(durationMillis = 200, easing = LinearEasing))
                        } else {
                            Modifier
                        }
                    )
                    .then(
                        if (tile.unread && theme.lists.animateTilesOnReorder) {
                            // During reorder animation, unread tiles are drawn under the others
                            // (zIndex -1 versus 1) while they move.
                            Modifier.zIndex(-1f)
                        } else {
                            Modifier.zIndex(1f)
                        }
                    ),
                tile.id,
                tile.url,
                tile.title,
                tile.unread,
                tile.pinned,
                tile.live,
                tile.alwaysLiveUnread,
                theme,
                isVisible,
                tile.placeholder,
                {
                    // As in the non-scrollable grid, clicks are ignored while this tile's pulse
                    // runs.
                    if (!animatable.isRunning) {
                        onTileClicked.invoke(tile.id)
                    }
                },
                isSelectable,
                isDisabled,
                viewCache,
                tile.showUnreadIndicator
            )
        }
    }
}

/**
 * Entry point that picks the grid variant and trims the tile list to tileCount before handing it
 * on.
 */
@Composable
fun StorytellerGrid(
    state: StorytellerGridState,
    tiles: ImmutableList<TileModel>,
    tileCount: Int,
    isVisible: Boolean,
    theme: UiTheme.Theme,
    selectedId: String,
    shouldAnimate: () -> Boolean,
    isSelectable: Boolean,
    isDisabled: Boolean,
    onClearSelection: () -> Unit,
    onTileClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
    isScrollable: Boolean = false,
    columnsKey: Any? = null,
    userScrollEnabled: Boolean,
) {
    // The column count is read once per columnsKey. With the default null key, later theme changes
    // to columns are ignored until the key changes.
    val columns = remember(columnsKey) { theme.lists.grid.columns }
    if (isScrollable) {
        // take(tileCount) returns the whole list if tileCount exceeds its size, an empty list for
        // 0, and throws for a negative count.
        ScrollableVerticalGrid(
            modifier = modifier,
            state = state,
            columns = columns,
            theme = theme,
            isVisible = isVisible,
            onTileClicked = onTileClicked,
            tiles = tiles.take(tileCount).toImmutableList(),
            selectedId = selectedId,
            shouldAnimate = shouldAnimate,
            onClearSelection = onClearSelection,
            isSelectable = isSelectable,
            isDisabled = isDisabled,
            userScrollEnabled = userScrollEnabled
        )
    } else {
        // This variant gets no grid state and no userScrollEnabled, because it has no scrolling of
        // its own.
        NonScrollableVerticalGrid(
            modifier = modifier,
            columns = columns,
            theme = theme,
            tiles = tiles.take(tileCount).toImmutableList(),
            isVisible = isVisible,
            onClick = onTileClicked,
            selectedId = selectedId,
            shouldAnimate = shouldAnimate,
            onClearSelection = onClearSelection,
            isDisabled = isDisabled,
            isSelectable = isSelectable
        )
    }
}
