package com.torsano.pager

/**
 * When the story comes on screen, its pager catches up with the current page: the story navigator
 * changes the data model's page directly while no fragment collects its requests.
 */
internal class PageChangeCollector(private val fragment: StoryFragment) : suspend (Boolean) -> Unit {

    override suspend fun invoke(visible: Boolean) {
        if (!visible || fragment.binding == null) return
        val storyState = fragment.storyPageViewModel.storyState
        val page = storyState.currentPage.value
        val index = storyState.pages.value.indexOf(page)
        if (index < 0 || index == fragment.pagePager.currentItem) return
        fragment.bindPageState(storyState.story, page)
        fragment.pagePager.setCurrentItem(index, false)
    }
}
