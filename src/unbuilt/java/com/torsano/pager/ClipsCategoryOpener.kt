/*
 * Swaps the given ClipPagerFragment into the clips container, picks its starting clip, then
 * commits. With fromBack set, the page slides in from the left and the commit runs immediately;
 * otherwise it slides in from the right and the commit is scheduled. showClipsPage runs only once
 * the commit completes. It sets the tracking fields, starts category loading and chooses whether
 * swipe-refresh is on.
 */
package com.torsano.pager

import androidx.lifecycle.lifecycleScope
import com.torsano.R
import com.torsano.parcel.Clip
import com.torsano.domain.entities.OpenedReason
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType
import com.torsano.ui.pager.StorytellerClipsFragment
import kotlinx.coroutines.launch

internal class ClipsCategoryOpener(
    private val fragment: StorytellerClipsFragment,
    private val clipId: String?,
    private val viewModel: ClipPagerFragment,
    private val initialClip: Clip?,
    private val fromBack: Boolean,
    private val categoryName: String?,
    private val subcategoryName: String?,
    private val callback: (String?) -> Unit,
    private val pageType: EmbeddedClipsPageType
) {

    suspend fun open(){
        val trans = fragment.childFragmentManager.beginTransaction()
        if(fromBack){
            // The four arguments are enter, exit, pop-enter and pop-exit, and the back order
            // mirrors the forward order.
            trans.setCustomAnimations(R.anim.storyteller_enter_from_left, R.anim.storyteller_exit_to_right, R.anim.storyteller_enter_from_right, R.anim.storyteller_exit_to_left)
        }else{
            trans.setCustomAnimations(R.anim.storyteller_enter_from_right, R.anim.storyteller_exit_to_left, R.anim.storyteller_enter_from_left, R.anim.storyteller_exit_to_right)
        }
        trans.replace(fragment.binding.clipsContainer.id, viewModel)

        // This callback runs after the commit, which comes only after the clip selection below.
        trans.runOnCommit {
            showClipsPage(fromBack, fragment, categoryName, subcategoryName, viewModel, callback, pageType)
        }
        // Given a clipId, the controller opens that clip; otherwise this suspends until the clip
        // with initialClip's id is selected, and that id may be null.
        if(clipId != null) {
            viewModel.clipsControllerLazy.value.openClipFlow(clipId)
        }else{
            viewModel.clipsControllerLazy.value.selectDifferentClipById(initialClip?.id).join()
        }
        if(fromBack){
            // commitNowAllowingStateLoss executes at once and tolerates saved state, whereas
            // commit is asynchronous and throws IllegalStateException after state has been saved.
            trans.commitNowAllowingStateLoss()
        }else {
            trans.commit()
        }
        fragment.category = categoryName

    }
    companion object {
        private fun showClipsPage(
            fromBack: Boolean,
            fragment: StorytellerClipsFragment,
            categoryName: String?,
            subcategoryName: String?,
            clipPager: ClipPagerFragment,
            callback: (String?) -> Unit,
            pageType: EmbeddedClipsPageType
        ) {
            val openedReason =
                if (fromBack) OpenedReason.CATEGORY_BACK_TAP else OpenedReason.CATEGORY_LIST_TAP
            fragment.tracker.embedded = false
            fragment.tracker.setOpenedReason(openedReason)
            fragment.tracker.categoryName = categoryName
            fragment.tracker.subcategoryName = subcategoryName

            fragment.clipPagerFragment = clipPager
            // needsReload is read before the launch and cleared right after, so loadCategoryClips
            // receives the value from before the reset.
            val hasReloaded = fragment.clipsViewModel.needsReload
            clipPager.lifecycleScope.launch {
                clipPager.loadCategoryClips(hasReloaded)
            }
            if(fragment.clipsViewModel.needsReload){
                fragment.clipsViewModel.needsReload = false
            }
            clipPager.callback = callback
            // Refresh is enabled only when there is no category and pageType equals ForYou(false);
            // every other case disables it.
            if(categoryName == null && pageType == EmbeddedClipsPageType.ForYou(false)){
                fragment.enableSwipeRefresh(pageType, true)
            }else{
                fragment.disableSwipeRefresh()
            }
        }
    }

}
