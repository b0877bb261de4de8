/*
 * Turns a list of vote counts into whole percentages that add up to 100, or all zeros when there
 * are no votes. The result is emitted to the downstream collector in the original option order.
 */
package com.torsano.viewmodel

import com.torsano.ads2.IndexOrderComparator
import com.torsano.ads2.PercentageEntry
import com.torsano.ads2.PercentageOrderComparator
import kotlin.math.floor
import kotlinx.coroutines.flow.FlowCollector

internal class PollPercentCollector(
    private val downstream: FlowCollector<List<Int>>,
    private val pollViewModel: CountersHolder
) :
    FlowCollector<List<Int>> {
    override suspend fun emit(value: List<Int>) {
        // Rounds each share down, then hands out the points still missing to 100 in comparator order
        val total = value.sum()
        val entries = value.mapIndexed { index, count ->
            val exact = if (total == 0) 0.0f else count.toFloat() / total * 100.0f
            val whole = floor(exact)
            PercentageEntry(index, exact - whole, whole.toInt())
        }
        val byRemainder = entries.sortedWith(PercentageOrderComparator())
        // With counts [1,1,1], each share is 33.33, which rounds down to 33. The rounded values
        // sum to 99, so left is 1 and only the first entry in comparator order becomes 34.
        var left = if (total == 0) 0.0f else 100.0f - byRemainder.sumOf { it.percent }
        for (entry in byRemainder) {
            if (left > 0.0f) {
                // Each entry gains at most one point, because the rounding-down loss per entry is
                // always less than 1.
                entry.percent++
                left -= 1.0f
            }
        }
        downstream.emit(byRemainder.sortedWith(IndexOrderComparator()).map { it.percent })
    }
}
