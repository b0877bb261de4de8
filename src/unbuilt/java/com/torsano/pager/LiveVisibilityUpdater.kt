/*
 * Suspending callback that switches between the live-not-available view and the video content
 * depending on whether the current source is live.
 */
package com.torsano.pager

import android.view.View

internal class LiveVisibilityUpdater(private val viewModel: ClipDetailFragment) :
    suspend (Boolean) -> Unit {
    override suspend fun invoke(isCurrentSourceLive: Boolean) {
        viewModel.binding.storytellerClipFragmentLiveNotAvailable.visibility =
                if (isCurrentSourceLive) View.VISIBLE else View.GONE

        // INVISIBLE rather than GONE keeps the video content's layout space while the live message
        // is shown.
        viewModel.binding.storytellerClipVideo.storytellerVideoContent.visibility =
                if (isCurrentSourceLive) View.INVISIBLE else View.VISIBLE
    }
}
