package com.torsano.ui.compose.components.lists

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import com.torsano.ui.compose.components.lists.row.StorytellerDataState
import com.torsano.ui.compose.viewmodel.StorytellerEntryPointViewModel
import kotlinx.coroutines.flow.distinctUntilChanged

/** Tells [viewModel] which tiles are on screen whenever that set changes, so it preloads them. */
@Composable
internal fun TrackVisibleItems(state: StorytellerDataState, viewModel: StorytellerEntryPointViewModel<*>) {
    LaunchedEffect(state, viewModel) {
        snapshotFlow { state.visibleIndices }
            .distinctUntilChanged()
            .collect { viewModel.updateCurrentVisibleItems(it) }
    }
}
