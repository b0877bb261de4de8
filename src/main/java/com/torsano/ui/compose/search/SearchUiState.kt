/*
 * Immutable snapshot of the search screen state: status and visibility flags, the typed text,
 * suggestions and the optional SearchInput, plus two derived properties that combine the flags.
 */
package com.torsano.ui.compose.search

import com.torsano.clip.SearchInput

internal data class SearchUiState(
    val searchSuggestionContainer: Boolean,
    val searchSuggestionSpinner: Boolean,
    val searchVisible: Boolean,
    val noSearchResults: Boolean,
    val searchError: Boolean,
    val searchInProgress: Boolean,
    val suggestions: List<String>,
    val searchText: String,
    val hasSearchResultsContainer: Boolean,
    val storiesVisible: Boolean,
    val clipsVisible: Boolean,
    val clearButtonVisibility: Boolean,
    val searchBtnVisible: Boolean,
    val searchFilters: Boolean,
    val noSuggestionResults: Boolean,
    val searchInput: SearchInput?
) {
    val isLoading: Boolean
        get() = searchInProgress || searchSuggestionSpinner

    /**
     * Shown only when the search found nothing and either suggestions are also empty or filters
     * are active, so filtered searches report no results even when suggestions exist.
     */
    val isShowNoResults: Boolean
        get() = (noSearchResults && noSuggestionResults) || (noSearchResults && searchFilters)
}
