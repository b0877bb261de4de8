/*
 * Forwards each player action it receives to the wrapped banner ad, as a suspending callback that
 * takes one action.
 */
package com.torsano.pager

import com.torsano.domain.ads.entities.StorytellerPlayerAction
import com.torsano.domain.entities.ads.StorytellerStandardAd

class BannerPlayerActionHandler(
  private val bannerAd: StorytellerStandardAd.BannerStandardAd
) : suspend (StorytellerPlayerAction) -> Unit {
  override suspend fun invoke(action: StorytellerPlayerAction) {
    bannerAd.onPlayerAction(action)
  }
}
