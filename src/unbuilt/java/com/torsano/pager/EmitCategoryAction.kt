/*
 * Pushes the given category into the view model's category flow when invoked.
 */
package com.torsano.pager

import com.torsano.domain.entities.Category

class EmitCategoryAction(private val viewModel: ClipViewModel2,private val category: Category) {
    
    suspend fun invoke() {
        viewModel.categoryFlow.emit(category)
    }
}
