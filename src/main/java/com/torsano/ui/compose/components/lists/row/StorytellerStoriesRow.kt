/*
 * Shows story tiles in a row by handing its parameters on to StorytellerEntryPoint with the grid
 * layout turned off.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.clip.SearchInput
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.ui.compose.components.lists.StorytellerEntryPoint
import com.torsano.ui.list.StorytellerListViewDelegate

/**
 * A row of story tiles for [dataModel]'s categories, or for [searchInput]'s results; taps open
 * the player while [searchVisible].
 */
@Composable
fun StorytellerStoriesRow(
    modifier: Modifier = Modifier,
    dataModel: StorytellerStoriesDataModel,
    delegate: StorytellerListViewDelegate,
    state: StorytellerRowState = rememberStorytellerRowState(),
    searchInput: SearchInput? = null,
    searchVisible: Boolean = true,
) {
    // isGrid = false picks the row layout, and no isScrollableGrid is passed; searchVisible is
    // passed as clicksEnabled, so while the search results are hidden a tap on a tile does not
    // open the player.
    StorytellerEntryPoint(
        modifier = modifier,
        state = state,
        dataModel = dataModel,
        isGrid = false,
        clicksEnabled = searchVisible,
        delegate = delegate,
        searchInput = searchInput,
    )
}
