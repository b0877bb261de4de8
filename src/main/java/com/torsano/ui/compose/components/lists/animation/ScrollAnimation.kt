package com.torsano.ui.compose.components.lists.animation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow

/**
 * With tiles keyed by id, a list keeps its first tile in view when a tile moves in front of it, so
 * a list showing its start would open off the start after a reorder. This keeps such a list at its
 * start; a list the user scrolled away stays where it is.
 */
@Composable
fun rememberLazyListStateScrollAnimation(state: LazyListState): LazyListState {
    KeepAtStart(state, { state.firstVisibleItemIndex }, { state.isScrollInProgress }) { state.scrollToItem(0) }
    return state
}

/** The grid form of [rememberLazyListStateScrollAnimation]. */
@Composable
fun LazyGridState.rememberLazyGridStateScrollAnimation(): LazyGridState {
    KeepAtStart(this, { firstVisibleItemIndex }, { isScrollInProgress }) { scrollToItem(0) }
    return this
}

@Composable
private fun KeepAtStart(key: Any, firstIndex: () -> Int, scrolling: () -> Boolean, toStart: suspend () -> Unit) {
    val atStart = remember(key) { mutableStateOf(true) }
    LaunchedEffect(key) {
        snapshotFlow { firstIndex() to scrolling() }.collect { (index, isScrolling) ->
            when {
                index == 0 -> atStart.value = true
                isScrolling -> atStart.value = false
                atStart.value -> toStart()
            }
        }
    }
}
