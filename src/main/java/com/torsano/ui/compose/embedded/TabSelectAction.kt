package com.torsano.ui.compose.embedded

/**
 * Action to perform when selecting a page
 */
internal class TabSelectAction(
    private val pageIndex: Int,
    private val onPageSelected: (Int) -> Unit
): () -> Unit {

    /**
     * Binds a fixed index so each tab gets its own no-argument handler.
     */
    override fun invoke() {
        onPageSelected(pageIndex)
    }
}
