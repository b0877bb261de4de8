package com.torsano.pager

/** When the story comes on screen, its header is bound again to the page it is on. */
internal class PageChangeCollector(private val fragment: StoryFragment) : suspend (Boolean) -> Unit {

    override suspend fun invoke(visible: Boolean) {
        if (!visible || fragment.binding == null) return
        val storyState = fragment.storyPageViewModel.storyState
        fragment.bindPageState(storyState.story, storyState.currentPage.value)
    }
}
