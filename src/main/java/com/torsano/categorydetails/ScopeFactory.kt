/*
 * Builds a search scope from the activity's lazily created search input; the first call triggers
 * its creation.
 */
package com.torsano.categorydetails

import com.torsano.ads.SearchScope
import com.torsano.ui.pager.clips.categorydetails.ClipCategoryDetailsActivity

internal class ScopeFactory(private val activity: ClipCategoryDetailsActivity) : () -> SearchScope {

    override fun invoke(): SearchScope {
        return SearchScope(activity.searchInputLazy.value)
    }
}
