package com.torsano.categorydetails

import com.torsano.ui.pager.clips.categorydetails.ClipCategoryDetailsActivity

/** The id of the category the activity shows. */
internal class CategoryIdProvider(private val activity: ClipCategoryDetailsActivity) : () -> String? {
    override fun invoke(): String? = activity.categoryLazy.value.externalId
}
