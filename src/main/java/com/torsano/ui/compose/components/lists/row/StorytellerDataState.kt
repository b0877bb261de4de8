package com.torsano.ui.compose.components.lists.row

/**
 * The scroll state of a stories or clips list (a row or a grid) that the host keeps, so it can
 * scroll the list and ask it to reload.
 */
abstract class StorytellerDataState {
    private var reload: () -> Unit = {}

    /** Whether the list animates tiles that change places; set by the list from its theme. */
    var animateTilesOnReorder: Boolean = false
        private set

    internal fun bindReload(animateTilesOnReorder: Boolean, reload: () -> Unit) {
        this.animateTilesOnReorder = animateTilesOnReorder
        this.reload = reload
    }

    /** Loads the list's data again. */
    fun reloadData() = reload()

    /** The indices of the tiles on screen. */
    internal abstract val visibleIndices: Set<Int>

    abstract suspend fun scrollToItem(index: Int, scrollOffset: Int = 0)
}
