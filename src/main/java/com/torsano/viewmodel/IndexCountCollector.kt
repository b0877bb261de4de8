/*
 * Turns each emitted option index into a list of vote counts by copying every poll option's
 * voteCount and adding one at that index. For example, counts [3, 5] with index 1 emit [3, 6]. A
 * null index emits the counts unchanged, and an index outside the list throws
 * IndexOutOfBoundsException.
 */
package com.torsano.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class IndexCountCollector(
    private val downstream: FlowCollector<List<Int>>,
    private val viewModel: CountersHolder,
) :
    FlowCollector<Int?> {

    override suspend fun emit(value: Int?) {
        val newCounts = viewModel.pollOptions.map {
            it.voteCount
        }.toMutableList()
        if (value != null) {
            newCounts[value] = newCounts[value] + 1
        }
        downstream.emit(newCounts.toList())
    }
}
