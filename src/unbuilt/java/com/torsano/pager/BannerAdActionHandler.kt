/*
 * When the banner button of this same ad response is tapped, stops the current owner's playback
 * and hands player ownership to this host.
 */
package com.torsano.pager

import com.torsano.standardad.StandardAdMetaData
import com.torsano.domain.ads.entities.StorytellerGamAdAction
import com.torsano.playerui.StorytellerPlayerImpl
import java.lang.ref.WeakReference

class BannerAdActionHandler(
    private val adAction: StorytellerGamAdAction,
    private val adResponse: StandardAdMetaData,
    private val owner: ClipsFragmentHost
) {

    suspend fun handle() {
        adAction.let { action ->
            if (action is StorytellerGamAdAction.BannerAdActionButtonTapped && action.googleAdResponseId == adResponse.googleAdResponseId) {
                owner.getPlayerOwner().playbackController.player.stop()
                val player = owner.storytellerPlayer as StorytellerPlayerImpl
                player.logger.debug("[immediateOwn] Taking ownership $owner", "StorytellerPlayerImpl")
                // Ownership is held through a WeakReference, so it does not keep the host alive.
                player.playerOwner = WeakReference(owner)
            }
        }
    }
}
