package com.torsano.ui.compose.components.lists.grid

import androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.torsano.ui.compose.components.lists.row.StorytellerDataState

/** The state of a grid of tiles; a grid that does not scroll itself reports all its tiles as visible. */
class StorytellerGridState(val lazyGridState: LazyGridState = LazyGridState()) : StorytellerDataState() {
    val gridLayoutInfo: LazyGridLayoutInfo get() = lazyGridState.layoutInfo

    private var isScrollable = false

    /** The number of tiles a non-scrolling grid shows. */
    internal var tileCount = 0

    override val visibleIndices: Set<Int>
        get() = if (isScrollable) gridLayoutInfo.visibleItemsInfo.map { it.index }.toSet() else (0 until tileCount).toSet()

    fun bind(animateTilesOnReorder: Boolean, isScrollable: Boolean, reload: () -> Unit) {
        this.isScrollable = isScrollable
        bindReload(animateTilesOnReorder, reload)
    }

    override suspend fun scrollToItem(index: Int, scrollOffset: Int) = lazyGridState.scrollToItem(index, scrollOffset)
}

@Composable
fun rememberStorytellerGridState(): StorytellerGridState = remember { StorytellerGridState() }
