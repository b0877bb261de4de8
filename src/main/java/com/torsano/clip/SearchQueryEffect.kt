/*
 * Re-runs the view model's search with the current query unless empty.
 */
package com.torsano.clip

class SearchQueryEffect constructor(private val viewModel: SearchFiltersViewModel) {

    fun run() {
        if(viewModel.query.value.isNotEmpty()) {
            viewModel.search(viewModel.query.value)
        }
    }
}
