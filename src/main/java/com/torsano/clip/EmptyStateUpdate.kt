package com.torsano.clip

/**
 * While the search input is empty, the clear visibility state is null and the empty state is hidden.
 * Otherwise the clear visibility state follows [nextHasResults] and the empty state is shown when there are no results.
 */
internal class EmptyStateUpdate(private val state: SearchFiltersViewModel) {
    fun update(nextHasResults: Boolean) {
        val inputIsEmpty = state.searchInput.value.isEmpty()

        state.clearVisible.value = if (inputIsEmpty) null else nextHasResults
        // For input "ab" with no results, clear is false and empty is true.
        state.emptyVisible.value = !(nextHasResults || inputIsEmpty)
    }
}
