/*
 * Maps each clip to the first of its categories whose externalId equals the filter's current
 * categoryRef value, and emits null downstream when none match.
 */
package com.torsano.pager

import com.torsano.domain.entities.Category
import com.torsano.parcel.Clip
import kotlinx.coroutines.flow.FlowCollector

class CategoryFilterCollector(
    private val downstream: FlowCollector<Category?>,
    private val filterParams: CategoryFilterParams,
) : FlowCollector<Clip> {
    override suspend fun emit(value: Clip) {
        val match =
            value.categories.firstOrNull {
                // The null check stops a null externalId from counting as equal to a null
                // categoryRef value.
                it.externalId != null &&
                    it.externalId.equals(filterParams.categoryRef.value)
            }

        downstream.emit(match)
    }
}
