/*
 * A callback that asks the view model to open a category, passing null for the category and only
 * the stored source.
 */
package com.torsano.playeractions2

import com.torsano.categorydetails.CategoryMetadata
import com.torsano.pager.ClipFollowViewModel

internal class ClipClickAction(
    private val viewModel: ClipFollowViewModel,
    private val source: CategoryMetadata
) :
    () -> Unit {
    override fun invoke() {
        viewModel.openCategory(null, source)
    }
}
