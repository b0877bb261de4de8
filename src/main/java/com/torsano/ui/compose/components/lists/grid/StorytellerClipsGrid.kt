package com.torsano.ui.compose.components.lists.grid

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.clip.SearchInput
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.ui.compose.components.lists.StorytellerEntryPoint
import com.torsano.ui.list.StorytellerListViewDelegate

/**
 * A grid of clip tiles for [dataModel]'s collection, or for [searchInput]'s results. In
 * [panelMode] the grid lays out all its tiles inside the host's scrolling; otherwise it scrolls
 * itself. Taps open the player while [searchVisible].
 */
@Composable
fun StorytellerClipsGrid(
    modifier: Modifier = Modifier,
    dataModel: StorytellerClipsDataModel,
    panelMode: Boolean = false,
    delegate: StorytellerListViewDelegate,
    state: StorytellerGridState = rememberStorytellerGridState(),
    searchInput: SearchInput? = null,
    searchVisible: Boolean = true,
) {
    StorytellerEntryPoint(
        modifier = modifier,
        state = state,
        dataModel = dataModel,
        isGrid = true,
        isScrollableGrid = !panelMode,
        clicksEnabled = searchVisible,
        delegate = delegate,
        searchInput = searchInput,
    )
}
