/*
 * Zero-argument callback that asks the fragment's story page view model to share the page, passing
 * false.
 */
package com.torsano.pager

internal class SharePageAction(private val fragment: StoryFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.storyPageViewModel.sharePage(false)
    }
}
