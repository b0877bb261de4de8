package com.torsano.pager

import androidx.lifecycle.ViewModel
import com.torsano.Storyteller
import com.torsano.ads.ScopeId
import com.torsano.categorydetails.CategoryMetadata
import com.torsano.domain.entities.Category
import com.torsano.domain.usecases.attributes.UserAttributes
import com.torsano.follow.FollowRepository
import com.torsano.follow.FollowStore
import com.torsano.parcel.Clip
import com.torsano.tracking.ClipViewTracker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The follow state of a clip's followable category for the category details screen: its follow toggle and the
 * unfollow confirmation. The followed categories are the user's ([UserAttributes.followedCategories]).
 */
class ClipFollowViewModel(
    val scopeId: ScopeId,
    val clip: Clip,
    val followTracker: ClipViewTracker,
    private val repository: FollowRepository,
    private val stateStore: FollowStore,
    private val followedCategories: UserAttributes,
) : ViewModel() {

    /** The clip's first followable category with an external id; null when the clip has none. */
    val currentCategory: Category? =
        clip.tags.firstOrNull { it.isFollowable && it.externalId != null }

    /** Following is offered only for a clip with a followable category. */
    val isEnabled: Boolean
        get() = currentCategory != null

    /** The category waiting for the user to confirm its unfollow, with the screen it was asked on. */
    val selectedCategoryState = MutableStateFlow<Pair<Category, CategoryMetadata>?>(null)
    val selectedCategoryFlow: Flow<Pair<Category, CategoryMetadata>?> get() = selectedCategoryState
    val unfollowRequest: Flow<Pair<Category, CategoryMetadata>?> get() = selectedCategoryState

    private val isFollowing = MutableStateFlow(currentCategory?.externalId in followedCategories.followedCategories)
    val isFollowingFlow: StateFlow<Boolean> = isFollowing.asStateFlow()

    /** The followed set is written at once, so a follow is never pending. */
    val isUpdating: StateFlow<Boolean> = MutableStateFlow(false)

    /** No setting in the tree turns the confirmation off, so an unfollow is always confirmed first. */
    fun isUnfollowConfirmationEnabled(): Boolean = true

    /** Adds the category to the followed ones and tells the app's delegate. */
    fun follow(category: Category) {
        val id = category.externalId ?: return
        followedCategories.addFollowedCategory(id)
        if (category == currentCategory) isFollowing.value = true
        Storyteller.storytellerDelegate?.categoryFollowActionTaken(category, true)
    }

    /** The player's follow button: a followed category asks for the unfollow confirmation, another one is followed. */
    fun toggleFollow() {
        val category = currentCategory ?: return
        if (isFollowing.value) {
            selectedCategoryState.value = category to CategoryMetadata.ClipPagerScreen
        } else {
            follow(category)
            followTracker.trackFollowButtonTapped(category, CategoryMetadata.ClipPagerScreen, clip)
        }
    }

    /** The confirmation's answer: a category unfollows it, null (dismissed) keeps it; the request is cleared. */
    fun onUnfollowDialogResult(category: Category?, source: CategoryMetadata) {
        selectedCategoryState.value = null
        val id = category?.externalId ?: return
        followedCategories.removeFollowedCategory(id)
        if (category == currentCategory) isFollowing.value = false
        Storyteller.storytellerDelegate?.categoryFollowActionTaken(category, false)
    }

    /** The page acts on the clip (its action or category) only while no follow change is pending. */
    val isReady: Boolean get() = !isUpdating.value

    // The clip action bar's follow entry (playeractions2.FollowActionLoader) reads the parts above under these names;
    // its follow button does what toggleFollow does.
    fun selectedCategory(): Category? = currentCategory

    /** A followed category asks for the unfollow confirmation ([pendingCategory]) instead of being followed again. */
    val requiresLogin: StateFlow<Boolean> get() = isFollowingFlow
    val pendingCategory: MutableStateFlow<Pair<Category, CategoryMetadata>?> get() = selectedCategoryState
    val categoryFollower: Lazy<ClipFollowViewModel> = lazyOf(this)
    fun followCategory(category: Category) = follow(category)
    val clipFlowCollector: ClipFollowViewModel get() = this

    /** Reports the follow tap on [clip] to the page's tracker. */
    fun openClip(category: Category, source: CategoryMetadata, clip: Clip) =
        followTracker.trackFollowButtonTapped(category, source, clip)
}
