/*
 * Routes GAM ad actions to the pager's playback controller. A tapped action button on this ad
 * notifies the controller and takes player ownership, a video loop starts a replay, and pause and
 * resume are forwarded. Any other action is ignored.
 */
package com.torsano.pager

import com.torsano.standardad.StandardAdMetaData
import com.torsano.domain.ads.entities.StorytellerGamAdAction
import com.torsano.playerui.StorytellerPlayerImpl
import java.lang.ref.WeakReference

class GamAdActionHandler(private val adData: StandardAdMetaData, private val playerOwner: ClipsHolder) {

    suspend fun invoke(action: StorytellerGamAdAction) {
        if (action is StorytellerGamAdAction.NativeAdActionButtonTapped) {
            // Taps on ads with a different response id are ignored, so only the ad this handler
            // was built for can claim the player.
            if (adData.googleAdResponseId == action.googleAdResponseId) {
                playerOwner.viewModel.pagerViewModel.playbackController.onAdActionTapped()

                // Hand the player to this owner right away
                val player = playerOwner.storytellerPlayer as StorytellerPlayerImpl
                player.logger.log("[immediateOwn] Taking ownership $playerOwner", "StorytellerPlayerImpl")
                // A WeakReference does not keep the owner from being garbage collected.
                player.ownerRef = WeakReference(playerOwner)
            }
        } else if (action == StorytellerGamAdAction.NativeAdVideoLooped) {
            val viewModel = playerOwner.viewModel
            viewModel.pagerViewModel.playbackController.replay(viewModel.component.appContext).start()
        } else if (action == StorytellerGamAdAction.NativeAdPaused) {
            playerOwner.viewModel.pagerViewModel.playbackController.onPaused()
        } else if (action == StorytellerGamAdAction.NativeAdResumed) {
            playerOwner.viewModel.pagerViewModel.playbackController.onResumed()
        }
    }
}
