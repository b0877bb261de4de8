/*
 * Each call reads the Category parcelable stored under ARG_CATEGORY_DETAILS in the activity's
 * current intent, and throws IllegalStateException when that extra is absent.
 */
package com.torsano.categorydetails

import androidx.core.content.IntentCompat
import com.torsano.domain.entities.Category
import com.torsano.ui.pager.clips.categorydetails.ClipCategoryDetailsActivity

internal class CategoryFromIntentProvider(private val activity: ClipCategoryDetailsActivity) :
    Function0<Category> {
    override fun invoke(): Category {
        val intent = activity.intent
        return IntentCompat.getParcelableExtra(intent, "ARG_CATEGORY_DETAILS", Category::class.java)
            ?: throw IllegalStateException("Missing parcelable type:Category for key: ARG_CATEGORY_DETAILS")

    }
}
