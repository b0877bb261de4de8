/*
 * A callback object that holds one category and one source and opens that category through the
 * view model when invoked.
 */
package com.torsano.playeractions2

import com.torsano.categorydetails.CategoryMetadata
import com.torsano.domain.entities.Category
import com.torsano.pager.ClipFollowViewModel

internal class CategoryClickAction(
    private val viewModel: ClipFollowViewModel,
    private val category: Category,
    private val source: CategoryMetadata,
) : () -> Unit {
    override fun invoke() {
        viewModel.openCategory(category, source)
    }
}
