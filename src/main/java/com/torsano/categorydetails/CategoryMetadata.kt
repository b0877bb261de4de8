package com.torsano.categorydetails

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/** The screen a category was followed or unfollowed on, as tracking reports its location. */
enum class CategoryMetadata(val location: String) {
    CategoryDetailsScreen("categoryDetails"),
    ClipPagerScreen("clipPlayer"),
}

/** The category search's outcome once it is known: whether it found anything. */
internal class CategoryDetailsFlow(upstream: Flow<Boolean?>) : Flow<Boolean> by upstream.filterNotNull()
