/*
 * Starts three collectors in the given scope that react to view model events by clearing focus,
 * emptying the search text and requesting focus.
 */
package com.torsano.ui.compose.search

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import com.torsano.clip.SearchFiltersViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class SearchTopBarEffects(
    private val scope: CoroutineScope,
    private val viewModel: SearchFiltersViewModel,
    private val focusManager: FocusManager,
    private val view: View,
    private val focusRequester: FocusRequester,
    private val focusRequested: MutableState<Boolean>
) {
    /**
     * Each call launches new collectors, so calling start twice runs each reaction twice; the
     * collectors stop when the scope is cancelled.
     */
    fun start() {
        scope.launch { viewModel.clearFocusEvents.collect(FocusClearCollector(focusManager, view)) }
        scope.launch { viewModel.clearTextEvents.collect { viewModel.searchText.update { "" } } }
        scope.launch { viewModel.requestFocusEvents.collect(FocusRequestCollector(focusRequester, focusRequested)) }
    }
}
