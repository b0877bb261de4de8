package com.torsano.categorydetails

import com.torsano.clip.SearchInput
import com.torsano.clip.SearchParams
import com.torsano.ui.pager.clips.categorydetails.CategoryDetailsFragment
import com.torsano.ui.search.SortOrder

/** The category's story search, by title and newest first, as the activity builds it. */
internal class SearchStateLambda(private val fragment: CategoryDetailsFragment) : () -> SearchInput {
    override fun invoke(): SearchInput =
        SearchInput(fragment.categoryLazy.value.displayTitle.orEmpty(), SearchParams(SortOrder.DATE))
}
