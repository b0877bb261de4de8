/*
 * Adds a category's external ID to the followed categories in the profile store, then tells the
 * Storyteller delegate, if one is set.
 */
package com.torsano.clips2

import com.torsano.Storyteller
import com.torsano.clipfeed.CategoryFollowStore
import com.torsano.clipfeed.ClipFeedRepository
import com.torsano.domain.entities.Category
import com.torsano.profile.FollowedCategoriesEditor
import com.torsano.callback.ClipsRepositoryMarker

/**
 * Follows a category and notifies the Storyteller delegate.
 */
internal class CategoryFollower(
    private val clipsRepository: ClipsRepositoryMarker,
) {
    fun followCategory(category: Category) {
        val repository = clipsRepository as ClipFeedRepository
        val prefsDataSource = repository.prefsDataSource
        // A category without an external ID is skipped: nothing is stored and the delegate is not
        // called.
        category.externalId?.let { extId ->
            val store = prefsDataSource as CategoryFollowStore
            FollowedCategoriesEditor(store.profileLocalStore).addFollowedCategory(extId)
            Storyteller.storytellerDelegate?.categoryFollowActionTaken(category, true)
        }
    }
}
