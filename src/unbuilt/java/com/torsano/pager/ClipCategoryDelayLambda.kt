/*
 * Waits one platform medium animation time, then clears the shared transaction flag and selects
 * the given category in the clips view model.
 */
package com.torsano.pager

import com.torsano.ui.pager.StorytellerClipsFragment
import kotlinx.coroutines.delay

class ClipCategoryDelayLambda(
    private val fragment: StorytellerClipsFragment,
    private val category: String,
) {
    suspend operator fun invoke() {
        // config_mediumAnimTime is in milliseconds, which is the unit delay expects.
        delay(
            fragment
                .requireContext()
                .resources
                .getInteger(
                    android.R.integer
                        .config_mediumAnimTime,
                ).toLong(),
        )
        // Cleared only after the wait, so the flag stays set while the animation runs.
        StorytellerClipsFragment.hasTransactionInProgress = false
        fragment.clipsViewModel.selectedCategory.value = category
    }
}
