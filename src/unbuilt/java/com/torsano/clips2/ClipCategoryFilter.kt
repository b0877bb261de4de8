/*
 * Returns, in a new ArrayList and in their original order, the clip's categories marked navigable
 * that have a non-empty display title.
 */
package com.torsano.clips2

import com.torsano.domain.entities.Category
import com.torsano.parcel.Clip

object ClipCategoryFilter {
    fun getNavigableCategories(clip: Clip): ArrayList<Category> {
        return clip.categories.filterTo(ArrayList<Category>()) { category ->
            category.availableForNavigation && category.displayTitle.isNullOrEmpty().not()
        }
    }
}
