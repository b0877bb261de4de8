package com.torsano.ui.search

import com.torsano.Storyteller
import com.torsano.clip.SearchInput
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.domain.entities.Error
import com.torsano.ui.compose.viewmodel.StorytellerClipsEntryPointViewModel
import com.torsano.ui.compose.viewmodel.StorytellerEntryPointViewModel
import com.torsano.ui.compose.viewmodel.StorytellerStoriesEntryPointViewModel
import com.torsano.ui.list.StorytellerListViewDelegate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.torsano.initializedSdk
import testsupport.await
import testsupport.background

@RunWith(RobolectricTestRunner::class)
class SearchResultsTest {
    private val servers = initializedSdk()

    @After
    fun tearDown() {
        background()
        servers.close()
    }

    private fun titlesFound(results: StorytellerEntryPointViewModel<*>): List<String>? {
        // As the SDK's list (StorytellerEntryPoint) drives it for a search.
        val delegate = object : StorytellerListViewDelegate {
            override fun onDataLoadStarted() = Unit
            override fun onDataLoadComplete(success: Boolean, error: Error?, dataCount: Int) = Unit
            override fun onPlayerDismissed() = Unit
        }
        results.bindComposable(delegate)
        results.search(SearchInput("fans"), delegate)
        return await { results.getTileListDataFlow().value.filter { !it.placeholder }.map { it.title }.takeIf { it.isNotEmpty() } }
    }

    @Test
    fun searchReturnsTheMatchingStoriesAndClips() {
        // "fans" is the title of a story and the category of the clip "Crowd song".
        assertEquals(listOf("Fans"), titlesFound(StorytellerStoriesEntryPointViewModel(StorytellerStoriesDataModel(), SearchInput("fans"))))
        assertEquals(listOf("Crowd song"), titlesFound(StorytellerClipsEntryPointViewModel(StorytellerClipsDataModel(""), SearchInput("fans"))))
    }
}
