package com.torsano.ui.compose.categories.results

import androidx.compose.runtime.Composable
import com.torsano.domain.entities.Error
import com.torsano.ui.compose.categories.CategoriesUiState
import com.torsano.ui.compose.search.results.SearchNoResultsView
import com.torsano.ui.list.StorytellerListViewDelegate

/** The category results' stories row delegate: the screen acts on none of the row's events. */
internal class CategoryResultsStoriesDelegate : StorytellerListViewDelegate {
    override fun onDataLoadStarted() = Unit
    override fun onDataLoadComplete(success: Boolean, error: Error?, dataCount: Int) = Unit
    override fun onPlayerDismissed() = Unit
}

/** The category results' clips grid delegate: the screen acts on none of the grid's events. */
internal class CategoryResultsClipsDelegate : StorytellerListViewDelegate {
    override fun onDataLoadStarted() = Unit
    override fun onDataLoadComplete(success: Boolean, error: Error?, dataCount: Int) = Unit
    override fun onPlayerDismissed() = Unit
}

/** The categories screen's no-results state: the search screen's no-results view in the screen's theme. */
@Composable
internal fun NoCategoriesFound(categoriesUiState: CategoriesUiState) = SearchNoResultsView(categoriesUiState.theme)
