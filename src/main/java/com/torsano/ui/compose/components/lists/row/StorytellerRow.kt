/*
 * Renders a horizontally scrolling row of round or square tiles from a list of tile models,
 * showing at most maxItems of them. Scroll and press activity is reported through
 * onUpdateInteraction, so the caller knows when the user is touching or scrolling the row. When
 * the theme's animateTilesOnReorder flag is set, the row uses an animated list state, keys items
 * by id and animates their placement. A tile whose id equals selectedId plays a short
 * shrink-and-restore pulse and then calls onClearSelection. Taps on a tile are ignored while its
 * pulse runs.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.TileModel
import com.torsano.ui.compose.components.lists.animation.rememberLazyListStateScrollAnimation
import com.torsano.ui.compose.components.tiles.StorytellerRoundTile
import com.torsano.ui.compose.components.tiles.StorytellerSquareTile

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.launch

/**
 * disabled darkens every tile through isDark, and userScrollEnabled is passed straight to the
 * LazyRow.
 */
@Composable
internal fun StorytellerRow(
    modifier: Modifier = Modifier, // Modifier provides flexibility to update it from parent
    state: StorytellerRowState,
    tiles: ImmutableList<TileModel>,
    disabled: Boolean,
    isRound: Boolean,
    maxItems: Int = Int.MAX_VALUE,
    theme: UiTheme.Theme,
    selectedId: String,
    shouldAnimate: () -> Boolean,
    showLabels: Boolean,
    showBadges: Boolean,
    onClearSelection: () -> Unit,
    onUpdateInteraction: (Boolean) -> Unit,
    userScrollEnabled: Boolean,
    onTileClick: (id: String) -> Unit = {}
) {
    // Both branches build on state.lazyListState, so the caller's StorytellerRowState keeps the
    // scroll position either way. The same flag also chooses the item keys and animateItem below.
    val lazyListState = if (theme.lists.animateTilesOnReorder) {
        // Applies animation state to current list
        rememberLazyListStateScrollAnimation(state.lazyListState)
    } else {
        // Use vanilla state object
        state.lazyListState
    }

    // A single map is remembered for the whole row and passed to every square tile as
    // gradientHeights, so all square tiles share one instance across recompositions.
    val rememberedResources = remember { mutableMapOf<String, Float>() }

    // observe state for reporting
    LaunchedEffect(lazyListState.isScrollInProgress) {
        // Keying the effect on isScrollInProgress restarts it on each change, so the caller gets
        // true when a scroll starts and false when it stops.
        onUpdateInteraction(lazyListState.isScrollInProgress)
    }

    LazyRow(
        modifier = modifier
            .pointerInput(Unit) {
                // tryAwaitRelease returns whether the press ends in a release or is cancelled, so
                // either way the press is reported as finished with false.
                detectTapGestures(
                    onPress = {
                        // Notify press started
                        onUpdateInteraction(true)

                        // Wait for release
                        tryAwaitRelease()

                        // Notify release
                        onUpdateInteraction(false)
                    }
                )
            },
        state = lazyListState,
        contentPadding = PaddingValues(
            start = theme.lists.row.startInset.dp,
            end = theme.lists.row.endInset.dp
        ),
        horizontalArrangement = Arrangement.spacedBy(theme.lists.row.tileSpacing.dp),
        userScrollEnabled = userScrollEnabled
    ) {
        // take(maxItems) caps the visible tiles. The default Int.MAX_VALUE shows the whole list,
        // zero shows none, and a negative value makes take throw.
        itemsIndexed(
            tiles.take(maxItems),
            key = if (theme.lists.animateTilesOnReorder) {
                { index, item -> item.id } // stable ID as key
            } else {
                // With null keys, items are keyed by position, so a reordered list rebinds each
                // slot to new data and nothing animates.
                null
            }
        ) { index, item ->
            val scale = remember(index) { Animatable(1f) }
            // scale is remembered per index, so each position keeps its own pulse value across
            // recompositions.
            val scope = rememberCoroutineScope()

            // Animate the selected tile
            LaunchedEffect(selectedId, index) {
                // The effect restarts whenever selectedId or index changes. Only the tile whose id
                // equals selectedId pulses, and only if shouldAnimate() returns true at that
                // moment. For example, with tiles a, b and c and selectedId "b", only the second
                // tile pulses.
                if (selectedId == item.id && shouldAnimate()) {
                    // The pulse runs in the remembered scope rather than the effect's own
                    // coroutine. A key change cancels the effect but does not cancel this
                    // animation, which could otherwise stop with scale below 1.
                    scope.launch {
                        // The cast throws ClassCastException if the holder returns a different
                        // component type.
                        val component = ComponentHolder.getComponent() as StorytellerComponent
                        component.loggingService().log("animating tile [index=$index] $selectedId", "TileAnimation")
                        // Two 100 ms tweens take the scale from 1 to 0.95 and back, about 200 ms
                        // in all. snapTo then pins the value at exactly 1 before the selection is
                        // cleared.
                        scale.animateTo(0.95f, animationSpec = tween(100))
                        scale.animateTo(1f, animationSpec = tween(100))
                        scale.snapTo(1f)
                        onClearSelection()
                    }
                }
            }

            val animatedModifier = Modifier
                .scale(scale.value)
                .then(
                    // Apply lazy list item animation
                    if (theme.lists.animateTilesOnReorder) {
                        Modifier.animateItem(
                            fadeInSpec = tween(200, easing = LinearEasing),
                        )
                    } else Modifier
                )
                .then(
                    if (item.unread && theme.lists.animateTilesOnReorder) {
                        // Only when reorder animation is on are unread tiles placed at zIndex -1.
                        // Overlapping tiles are then drawn above them while items move. All other
                        // tiles use 1.
                        Modifier.zIndex(-1f)
                    } else {
                        Modifier.zIndex(1f)
                    }
                )

            // Both tile kinds return early from onClick while scale.isRunning, so a tap during the
            // pulse never reaches onTileClick.
            if (isRound) {
                StorytellerRoundTile(
                    modifier = animatedModifier,
                    profileImage = item.profileImage,
                    title = item.shortTitle,
                    isUnread = item.unread,
                    isRead = item.live,
                    isHighlighted = item.pinned,
                    isLive = item.alwaysLiveUnread,
                    isPlaceholder = item.placeholder,
                    isDark = disabled,
                    theme = theme,
                    onClick = {
                        if (scale.isRunning) return@StorytellerRoundTile
                        onTileClick(item.id)
                    },
                    showDescription = showLabels,
                )
            } else {
                // Square tiles also receive the shared gradientHeights map, with the row-wide
                // showLabels and showBadges values passed as isHighlighted and isPinned.
                StorytellerSquareTile(
                    modifier = animatedModifier,
                    id = item.id,
                    url = item.url,
                    title = item.title,
                    isLive = item.unread,
                    isMuted = item.pinned,
                    isUnread = item.live,
                    showLiveChip = item.alwaysLiveUnread,
                    theme = theme,
                    isDark = disabled,
                    isPlaceholder = item.placeholder,
                    onTileClicked = {
                        if (scale.isRunning) return@StorytellerSquareTile
                        onTileClick(item.id)
                    },
                    isHighlighted = showLabels,
                    isPinned = showBadges,
                    gradientHeights = rememberedResources,
                    showUnreadChip = item.showUnreadIndicator
                )
            }
        }
    }
}
