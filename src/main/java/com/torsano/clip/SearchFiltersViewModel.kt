package com.torsano.clip

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The search screen's state shared by its search bar, its results and the filters sheet: the text
 * typed ([searchText]), the query searched ([query], [searchInput]), the filters committed by Apply
 * ([searchFilters]) and the signals between them.
 */
class SearchFiltersViewModel : ViewModel() {
    val searchText = MutableStateFlow("")
    val query = MutableStateFlow("")
    /** The query of the search shown now; empty before the first search. */
    val searchInput = MutableStateFlow("")
    val searchFilters = MutableStateFlow(SearchParams())
    val filtersApplied = MutableStateFlow(false)

    /** Null while nothing was searched, else whether the search found anything. */
    val clearVisible = MutableStateFlow<Boolean?>(null)
    val emptyVisible = MutableStateFlow(false)

    val applyFilters = signal()
    val discardFilters = signal()
    val clearFocusEvents = signal()
    val clearTextEvents = signal()
    val requestFocusEvents = signal()

    /** Searches [text] with the committed filters. */
    fun search(text: String) {
        query.value = text
        searchInput.value = text
    }

    private fun signal() = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
}
