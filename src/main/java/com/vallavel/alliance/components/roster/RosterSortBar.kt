package com.vallavel.alliance.components.roster

/**
 * The row above a roster that sorts it: tapping a column sorts by that field, and tapping the
 * column already sorted on reverses the order.
 */
class RosterSortBar(val viewModel: RosterViewModel) {

    fun sortBy(field: String) {
        if (viewModel.currentSortField == field) {
            viewModel.sortAscending = !viewModel.sortAscending
        } else {
            viewModel.currentSortField = field
            viewModel.sortAscending = true
        }
        viewModel.recomputeResultList()
    }

    fun onNumberClick() = sortBy("jersey_number")

    fun onNameClick() = sortBy(viewModel.defaultNameSort)

    fun onPositionClick() = sortBy("position")

    fun isSortedBy(field: String): Boolean = viewModel.currentSortField == field
}
