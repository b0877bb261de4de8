/*
 * Creates the category search input, built the same way as CategoryDetailsViewModel's searchState:
 * the display title, or empty when it is null, sorted by date.
 */
package com.torsano.categorydetails

import com.torsano.clip.SearchInput
import com.torsano.clip.SearchParams
import com.torsano.ui.pager.clips.categorydetails.ClipCategoryDetailsActivity
import com.torsano.ui.search.SortOrder

internal class SearchStateFactory(private val activity: ClipCategoryDetailsActivity) : () -> SearchInput {

    override fun invoke(): SearchInput {
        return SearchInput(
            activity.categoryLazy.value.displayTitle.orEmpty(),
            SearchParams(SortOrder.DATE)
        )
    }
}
