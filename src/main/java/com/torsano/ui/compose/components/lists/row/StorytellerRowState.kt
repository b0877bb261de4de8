/*
 * Wraps a LazyListState so the host of a row can scroll it and ask it to reload through the shared
 * StorytellerDataState; the row binds its reload and tile animation flag through bind.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** The state of a row of tiles. */
class StorytellerRowState(val lazyListState: LazyListState = LazyListState()) : StorytellerDataState() {
    val rowLayoutInfo: LazyListLayoutInfo get() = lazyListState.layoutInfo

    /**
     * Counts only the items the lazy list currently lays out, so the result follows the row's
     * scroll position.
     */
    override val visibleIndices: Set<Int> get() = rowLayoutInfo.visibleItemsInfo.map { it.index }.toSet()

    fun bind(animateTilesOnReorder: Boolean, reload: () -> Unit) = bindReload(animateTilesOnReorder, reload)

    override suspend fun scrollToItem(index: Int, scrollOffset: Int) = lazyListState.scrollToItem(index, scrollOffset)
}

@Composable
fun rememberStorytellerRowState(): StorytellerRowState = remember { StorytellerRowState() }
