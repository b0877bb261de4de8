/*
 * Reads the Category parcel from the fragment's arguments, failing fast rather than returning
 * null.
 */
package com.torsano.categorydetails

import androidx.core.os.BundleCompat
import com.torsano.domain.entities.Category
import com.torsano.ui.pager.clips.categorydetails.CategoryDetailsFragment

/** The category the fragment was created for. */
internal class CategoryLazyProvider(private val fragment: CategoryDetailsFragment) : () -> Category {
    /**
     * requireArguments() throws if the fragment has no arguments; a missing entry raises
     * IllegalStateException.
     */
    override fun invoke(): Category =
        BundleCompat.getParcelable(fragment.requireArguments(), "ARG_CATEGORY_DETAILS", Category::class.java)
            ?: throw IllegalStateException("Missing parcelable type:Category for key: ARG_CATEGORY_DETAILS")
}
